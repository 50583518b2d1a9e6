/*
 * Holds the matrix items in one colour-and-value cell. removeItem reports the remaining count so
 * Matrix can null the cell once it is empty.
 */
package tr.com.privelia.mobile.android.okeybanko.engine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MatrixZone implements Serializable {
	private List<MatrixItem> zone;

	public MatrixZone() {
		zone = new ArrayList<MatrixItem>();
	}

	public void setZone(List<MatrixItem> zone) {
		this.zone = zone;
	}

	public List<MatrixItem> getZone() {
		return zone;
	}

	public void addItem(MatrixItem item) {
		zone.add(item);
	}

	/**
	 * Removes the first item equal by MatrixItem.equals; if none matches, the size is returned
	 * unchanged.
	 */
	public int removeItem(MatrixItem item) {
		zone.remove(item);
		return zone.size();
	}

	@Override
	public String toString() {
		return Integer.toString(zone.size());
	}

}
