/*
 * A tile built from colour and value, with realValue and image set, that also carries a separate
 * tile reference set and read independently.
 */
package tr.com.privelia.mobile.android.okeybanko.engine;

public class UsedWithJokerGroupTile extends Tile {

	private static final long serialVersionUID = 5145023781899411164L;

	private Tile JokerReplaceTile;

	public UsedWithJokerGroupTile(int colour, int value) {
		super(colour, value);
	}

	public void setJokerReplaceTile(Tile jokerReplaceTile) {
		JokerReplaceTile = jokerReplaceTile;
	}

	public Tile getJokerReplaceTile() {
		return JokerReplaceTile;
	}

}
