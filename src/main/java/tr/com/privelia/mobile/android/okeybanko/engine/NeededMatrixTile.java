/*
 * A tile position tracked in a matrix's needed list, carrying an associated tile list and a
 * Group.GroupType. NeededMatrixTileComparatorDesc ranks these by the size of that list.
 */
package tr.com.privelia.mobile.android.okeybanko.engine;

import java.util.ArrayList;
import java.util.List;

public class NeededMatrixTile extends Tile {

	private List<Tile> tileList = new ArrayList<Tile>();
	private Group.GroupType groupType;

	public NeededMatrixTile(int colour, int value) {
		super(colour, value);
	}

	public void setTileList(List<Tile> tileList) {
		this.tileList = tileList;
	}

	public List<Tile> getTileList() {
		return tileList;
	}

	public void setGroupType(Group.GroupType groupType) {
		this.groupType = groupType;
	}

	public Group.GroupType getGroupType() {
		return groupType;
	}

}
