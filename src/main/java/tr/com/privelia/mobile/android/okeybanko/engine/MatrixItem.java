/*
 * Links one tile to the matrix and the group it belongs to, with -1 in either id meaning
 * unassigned. Equality compares the matrix id and the tile only; group and point play no part.
 */
package tr.com.privelia.mobile.android.okeybanko.engine;

import java.io.Serializable;

public class MatrixItem implements Serializable {

	private Tile tile;
	private int matrixId;
	int sequenceGroupId;
	private int groupId;
	private int point;
	private boolean removeGroupItem;

	/**
	 * A fresh item is unassigned everywhere, with its matrix id, group id and point all at -1.
	 */
	public MatrixItem() {
		matrixId = -1;
		groupId = -1;
		point = -1;
	}

	/**
	 * Unlike the no-argument constructor, this leaves groupId and point at 0, so isUsedInGroup
	 * reports true unless setGroupId(-1) is called.
	 */
	public MatrixItem(Tile tile, int matrixId) {
		setTile(tile);
		this.matrixId = matrixId;
	}

	public void setTile(Tile tile) {
		this.tile = tile;
	}

	public Tile getTile() {
		return tile;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof MatrixItem))
			return false;
		if (obj == null)
			return false;
		else {
			MatrixItem item = (MatrixItem) obj;
			return item.getMatrixId() == getMatrixId()
					&& item.getTile().equals(tile);
		}
	}

	public void setMatrixId(int matrixId) {
		this.matrixId = matrixId;
	}

	public int getMatrixId() {
		return matrixId;
	}

	public boolean isUsedInMatrix() {
		return matrixId != -1;
	}

	public boolean isUsedInGroup() {
		return groupId != -1;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public int getPoint() {
		return point;
	}

	/**
	 * True only when the item has both a matrix and a group.
	 */
	public boolean isUsedInMatrixGroup() {
		return groupId != -1 && matrixId != -1;
	}
}
