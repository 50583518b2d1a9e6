/*
 * Checks whether a player's tiles include a tile equal to the face-up tile.
 */
package tr.com.privelia.mobile.android.okeybanko.engine;

import java.util.List;

public class HandController {
	
	public static boolean checkFaceUpTile(List<Tile> playerTileList, Tile face) {
		for (Tile tile : playerTileList) {
			if(tile.equals(face))
				return true;
		}
		
		return false;
	}
	
	public static void check() {
		
	}
}
