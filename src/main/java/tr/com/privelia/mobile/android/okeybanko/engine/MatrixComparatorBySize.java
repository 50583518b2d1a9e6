/*
 * Orders matrices by the size of their flat tile lists, smallest first.
 */
package tr.com.privelia.mobile.android.okeybanko.engine;

import java.util.Comparator;

public class MatrixComparatorBySize implements Comparator<Matrix> {

	@Override
	public int compare(Matrix matrix1, Matrix matrix2) {
		return Integer.valueOf(matrix1.getTileList().size()).compareTo(matrix2.getTileList().size());
	}
}
