/*
 * Deals tiles by removing them at random indices from the given pile, so the caller's list shrinks
 * by one for each tile dealt.
 */
package tr.com.privelia.mobile.android.okeybanko.engine;

import java.util.ArrayList;
import java.util.List;

public class Dealer {

	public Dealer() {
		
	}
	
	/**
	 * Returns the removed tiles in the order they were drawn.
	 */
	public static List<Tile> dealTiles(List<Tile> lst, int tileCount) {
		List<Tile> tileArray = new ArrayList<Tile>();
		for (int i=0;i<tileCount;i++) {
			int idx = Utility.generateRandomNumber(lst.size());
			Tile tl = lst.remove(idx);
			tileArray.add(tl);
		}
		return tileArray;
	}
	
	public static Tile dealTile(List<Tile> lst) {
		int idx = Utility.generateRandomNumber(lst.size());
		Tile tl = lst.remove(idx);
		return tl;
	}
	
	public static void main(String args[]) {
		
	}
}
