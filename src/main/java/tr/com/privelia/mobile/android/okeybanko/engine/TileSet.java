/*
 * Builds and holds the full starting set of okey tiles and defines the colour indices and value
 * range that Tile relies on.
 */
package tr.com.privelia.mobile.android.okeybanko.engine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TileSet implements Serializable {

	private List<Tile> tileList;

	public static final int RED = 0;
	public static final int BLUE = 1;
	public static final int YELLOW = 2;
	public static final int BLACK = 3;

	public static final int FALSE_JOKER = 4;

	/**
	 * Indexed by colour; its length of 5 is the valid colour range in Tile.setColour, and index 4
	 * names the false joker.
	 */
	public static final String colours[] = { "K\ufffdrm\ufffdz\ufffd", "Mavi", "Turuncu",
			"Siyah", "Sahte Okey" };

	public static final int MIN_NUMBER = 0;
	public static final int MAX_NUMBER = 12;

	public TileSet() {
		super();
	}

	public List<Tile> getTileList() {
		return tileList;
	}

	public void setTileList(List<Tile> tileList) {
		this.tileList = tileList;
	}

	/**
	 * creates tile list representing the deste at the beginning of the round.
	 */
	public void generateTileSet() {

		Tile firstTile;
		Tile secondTile;
		// Replaces any existing list: 4 colours times 13 values times 2 copies gives 104 tiles,
		// plus 2 false jokers makes 106, in colour-then-value order and unshuffled.
		tileList = new ArrayList<Tile>();

		for (int color = RED; color <= BLACK; color++) {

			for (int number = MIN_NUMBER; number <= MAX_NUMBER; number++) {

				firstTile = new Tile(color, number);
				tileList.add(firstTile);

				secondTile = new Tile(color, number);
				tileList.add(secondTile);
			}
		}

		// sahte okey'i de ekliyoruz.

		// ilk sahte okey'sleri ekliyoruz.

		Tile firstFalseJoker = createFalseJoker();
		tileList.add(firstFalseJoker);

		Tile secondFalseJoker = createFalseJoker();
		tileList.add(secondFalseJoker);
	}

	/**
	 * creates false joker.
	 * 
	 * @return false joker.
	 */
	public static Tile createFalseJoker() {

		// All false jokers equal each other, since equality uses only colour 4 and value 0.
		return new Tile(FALSE_JOKER, 0);
	}

}
