/*
 * Orders matrix items by ascending point; items still at the default -1 come before any scored
 * item.
 */
package tr.com.privelia.mobile.android.okeybanko.engine;

import java.util.Comparator;

public class MatrixItemComparator implements Comparator<MatrixItem> {
	@Override
	public int compare(MatrixItem matrixItem1, MatrixItem matrixItem2) {
		return Integer.valueOf(matrixItem1.getPoint()).compareTo(
				matrixItem2.getPoint());
	}
}
