/*
 * Orders matrices by tile-list size, largest first, by swapping the operands of the ascending
 * comparison.
 */
package tr.com.privelia.mobile.android.okeybanko.engine;

import java.util.Comparator;

public class MatrixComparatorBySizeDesc implements Comparator<Matrix> {

	@Override
	public int compare(Matrix matrix1, Matrix matrix2) {
		return Integer.valueOf(matrix2.getTileList().size()).compareTo(
				matrix1.getTileList().size());
	}
}
