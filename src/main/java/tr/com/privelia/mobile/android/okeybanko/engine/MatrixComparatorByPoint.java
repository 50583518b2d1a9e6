/*
 * Orders matrices by ascending cached point; an uncomputed -1 sorts first, and Double.compareTo
 * places NaN last.
 */
package tr.com.privelia.mobile.android.okeybanko.engine;

import java.util.Comparator;

public class MatrixComparatorByPoint implements Comparator<Matrix> {

	@Override
	public int compare(Matrix matrix1, Matrix matrix2) {
		return Double.valueOf(matrix1.getMatrixPoint()).compareTo(
				Double.valueOf(matrix2.getMatrixPoint()));
	}
}
