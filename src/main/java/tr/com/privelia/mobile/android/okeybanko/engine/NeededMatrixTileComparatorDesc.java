/*
 * Orders needed tiles by the size of their tile lists, largest first, by comparing the second
 * argument against the first.
 */
package tr.com.privelia.mobile.android.okeybanko.engine;

import java.util.Comparator;

public class NeededMatrixTileComparatorDesc implements
		Comparator<NeededMatrixTile> {

	@Override
	public int compare(NeededMatrixTile neededTile1, NeededMatrixTile neededTile2) {
		return Integer.valueOf(neededTile2.getTileList().size()).compareTo(
				neededTile1.getTileList().size());
	}
}
