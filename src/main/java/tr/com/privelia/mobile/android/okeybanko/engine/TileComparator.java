/*
 * Orders tiles by hashCode, that is by colour then value, the same order Tile.compareTo gives.
 */
package tr.com.privelia.mobile.android.okeybanko.engine;

import java.util.Comparator;

public class TileComparator implements Comparator<Tile> {

	public int compare(Tile o1, Tile o2) {
		final Integer value1 = Integer.valueOf(o1.hashCode());
		final Integer value2 = Integer.valueOf(o2.hashCode());

		return value1.compareTo(value2);
	}

}
