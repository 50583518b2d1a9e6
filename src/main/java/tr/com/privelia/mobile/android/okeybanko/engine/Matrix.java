/*
 * Keeps a multiset of tiles on a 4 by 14 grid indexed by colour and value, where each occupied
 * cell holds a MatrixZone of items. A flat tileList and an elementCount are kept in step with the
 * grid by addMatrixItem and removeMatrixItem. The class also owns Groups with sequential ids and a
 * list of needed tiles, and calculateMatrixPoint derives a cached score from these. Callers add
 * items first and compute the point afterwards; the cached value is reused until it is set back to
 * -1.
 */
package tr.com.privelia.mobile.android.okeybanko.engine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Matrix implements Serializable {

	private int matrixId;
	private List<NeededMatrixTile> neededTileList;
	private int elementCount;
	private int runSizeWithJoker;
	private List<Tile> jokerReplaceTile;

	/**
	 * Indexed [colour][value]. An empty cell is null, so hasItem or itemCountInZone should be used
	 * before reading a cell directly.
	 */
	private MatrixZone[][] matrix;
	private List<Tile> tileList;
	/**
	 * Last issued group id. It starts at 0, so the first id from nextGroupId is 1.
	 */
	private int sequenceGroupId;
	private boolean isMatrixItemPointCalculate;
	/**
	 * -1 means not yet computed, which calculateMatrixPoint checks before doing any work.
	 */
	private double matrixPoint;
	private List<MatrixItem> matrixItemList;

	private List<Group> groupList;

	public Matrix(int id) {
		matrixId = id;
		matrix = new MatrixZone[4][14];
		setNeendedTileList(new ArrayList<NeededMatrixTile>());
		jokerReplaceTile = new ArrayList<Tile>();
		setGroupList(new ArrayList<Group>());
		tileList = new ArrayList<Tile>();
		setMatrixPoint(-1);
		isMatrixItemPointCalculate = false;
		matrixItemList = new ArrayList<MatrixItem>();
	}

	/**
	 * For each needed tile, adds how many of its two copies are missing from the parameter list
	 * (not the field), then divides by elementCount. For example, two needed tiles, one held once
	 * and one not held, give (1 + 2) / 4 = 0.75 with four elements. Counting relies on
	 * Tile.equals. With elementCount 0 the double division gives Infinity, or NaN when nothing is
	 * missing. Once a value is cached, later calls ignore their argument.
	 */
	public double calculateMatrixPoint(List<Tile> tileList) {
		if (getMatrixPoint() != -1)
			return getMatrixPoint();
		double total = 0;
		int restNeeded = 0;
		for (Tile item : getNeededTileList()) {
			restNeeded = 2 - Collections.frequency(tileList, item);
			if (restNeeded > 0) {
				total += restNeeded;
			}
		}
		setMatrixPoint(total / (double) getElementCount());
		return getMatrixPoint();
	}

	public void addGroupList(Group group) {
		getGroupList().add(group);
	}

	/**
	 * Creates a group under the next id, registers it and returns the id, which getGroupById can
	 * later resolve.
	 */
	public int generateGroup(Group.GroupStatus groupStatus) {
		int groupID = nextGroupId();
		Group group = new Group(groupID);
		group.setStatus(groupStatus);
		getGroupList().add(group);
		return groupID;
	}

	public int nextGroupId() {
		return ++sequenceGroupId;
	}

	public void addMatrixItem(int colour, int value, MatrixItem item) {

		// Zones are created lazily on the first item for that colour and value.
		if (matrix[colour][value] == null)
			matrix[colour][value] = new MatrixZone();
		matrix[colour][value].addItem(item);
		tileList.add(item.getTile());
		elementCount++;
	}

	public void removeMatrixItem(int colour, int value, MatrixItem item) {
		if (matrix[colour][value] != null) {
			// The flat list drops one equal Tile, while the zone removes by MatrixItem equality
			// (matrix id and tile). The cell is nulled once it empties so that hasItem stays
			// accurate.
			tileList.remove(new Tile(colour, value));
			if (matrix[colour][value].removeItem(item) == 0) {
				matrix[colour][value] = null;
			}
			elementCount--;
		}
	}

	public void removeMatrixItem(int colour, int value) {
		if (matrix[colour][value] != null) {
			tileList.remove(new Tile(colour, value));
			// Removes the earliest-added item that is still in the zone.
			MatrixItem item = matrix[colour][value].getZone().get(0);
			if (matrix[colour][value].removeItem(item) == 0) {
				matrix[colour][value] = null;
			}
			elementCount--;
		}
	}

	public int itemCountInZone(int colour, int value) {
		MatrixZone zoneList = matrix[colour][value];
		return zoneList == null ? 0 : zoneList.getZone().size();
	}

	public void addItemToNeendedTileList(NeededMatrixTile tile) {
		getNeendedTileList().add(tile);
	}

	public MatrixZone[][] getMatrix() {
		return matrix;
	}

	public boolean hasItem(int colour, int value) {
        return matrix[colour][value] != null;
	}

	public void addjokerReplaceTile(Tile joker) {
		jokerReplaceTile.add(joker);
	}

	@Override
	public String toString() {
		String result = new String();
		result = result.concat("R :\t");
		// Header row: columns 0-12 are labelled 1-13, and the last column is labelled (13 + 1) %
		// 13 = 1.
		for (int i = 0; i < matrix[0].length; i++) {
			if (i + 1 <= 13) {
				result = result + (i + 1) + "\t";
			} else {
				result = result + ((i + 1) % 13) + "\t";
			}
		}
		result = result + "\n";
		for (int i = 0; i < matrix.length; i++) {
			// Each row is labelled with the first three characters of its TileSet.colours entry
			// and shows the item count in each cell.
			result = result + TileSet.colours[i].substring(0, 3) + "\t";
			for (int j = 0; j < matrix[i].length; j++) {
				result = result + (itemCountInZone(i, j)) + "\t";
			}
			result = result + "\n";
		}
		result = result + getMatrixPoint();
		return result.toString();
	}

	public void setMatrixId(int matrixId) {
		this.matrixId = matrixId;
	}

	public int getMatrixId() {
		return matrixId;
	}

	public void setNeendedTileList(List<NeededMatrixTile> neendedTileList) {
		this.setNeededTileList(neendedTileList);
	}

	public List<NeededMatrixTile> getNeendedTileList() {
		return getNeededTileList();
	}

	public void setElementCount(int elementCount) {
		this.elementCount = elementCount;
	}

	public int getElementCount() {
		return elementCount;
	}

	public void setRunSizeWithJoker(int runSizeWithJoker) {
		this.runSizeWithJoker = runSizeWithJoker;
	}

	public int getRunSizeWithJoker() {
		return runSizeWithJoker;
	}

	public void setJokerUsedAsTile(List<Tile> jokerUsedAsTile) {
		this.jokerReplaceTile = jokerUsedAsTile;
	}

	public List<Tile> getJokerUsedAsTile() {
		return jokerReplaceTile;
	}

	public void setTileList(List<Tile> tileList) {
		this.tileList = tileList;
	}

	public List<Tile> getTileList() {
		return tileList;
	}

	public void setMatrixItemPointCalculate(boolean isMatrixItemPointCalculate) {
		this.isMatrixItemPointCalculate = isMatrixItemPointCalculate;
	}

	public boolean isMatrixItemPointCalculate() {
		return isMatrixItemPointCalculate;
	}

	public void setMatrixPoint(double matrixPoint) {
		this.matrixPoint = matrixPoint;
	}

	public double getMatrixPoint() {
		return matrixPoint;
	}

	public List<MatrixItem> getMatrixItemList() {
		return matrixItemList;
	}

	public void setMatrixItemList(List<MatrixItem> matrixItemList) {
		this.matrixItemList = matrixItemList;
	}

	/**
	 * Removes one item per listed tile; a tile with no occupied cell is skipped.
	 */
	public void removeMatrixItemList(List<Tile> tileList) {
		for (int i = 0; i < tileList.size(); i++) {
			removeMatrixItem(tileList.get(i).getColour(), tileList.get(i)
					.getValue());
		}
	}

	public static void main(String[] args) {
	}

	public void setGroupList(List<Group> groupList) {
		this.groupList = groupList;
	}

	public List<Group> getGroupList() {
		return groupList;
	}

	public void setNeededTileList(List<NeededMatrixTile> neededTileList) {
		this.neededTileList = neededTileList;
	}

	public List<NeededMatrixTile> getNeededTileList() {
		return neededTileList;
	}

	public Group getGroupById(int groupID) {
		for (Group group : groupList) {
			if (group.getGroupId() == groupID)
				return group;
		}

		// An unknown group id yields null.
		return null;
	}
}
