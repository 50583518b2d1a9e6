/*
 * A tile created with colour 4 and value 0 that can record which tile it currently stands in for.
 */
package tr.com.privelia.mobile.android.okeybanko.engine;

public class Joker extends Tile {
	private Tile jokerReplacedTile;

	public Joker() {
		super(4, 0);
	}

	public void setJokerReplacedTile(Tile jokerReplacedTile) {
		this.jokerReplacedTile = jokerReplacedTile;
	}

	public Tile getJokerReplacedTile() {
		return jokerReplacedTile;
	}

}
