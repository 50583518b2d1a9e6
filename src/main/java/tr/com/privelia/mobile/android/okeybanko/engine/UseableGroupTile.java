package tr.com.privelia.mobile.android.okeybanko.engine;

/**
 * holds tile object, group id which specifies corresponding group information.
 */
public class UseableGroupTile extends Tile {

	private int groupId;

	/**
	 * The super copy constructor keeps only colour and value, so display flags are reset.
	 */
	public UseableGroupTile(Tile tile, int groupId) {
		super(tile);
		this.setGroupId(groupId);
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getGroupId() {
		return groupId;
	}

}
