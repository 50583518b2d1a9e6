/*
 * Prints a debug snapshot of every tile in play: each player's hand after joker replacement, then
 * the current tile list and the bank, followed by totals and a colour-by-value count grid built in
 * a throwaway Matrix.
 */
package tr.com.privelia.mobile.android.okeybanko.engine;

import java.util.ArrayList;
import java.util.List;

public class Tester {

	public static void checkTileList(List<Player> players, Tile joker, List<Tile> currentTileList, List<Tile> bankdakiTaslar) {
		List<Tile> eliundekiTaslar = null;
		List<Tile> toplamTasListesi = new ArrayList<Tile>();
		Matrix newMatrix = new Matrix(1);

		System.out.println("==========================================================");
		for (int i = 0; i < players.size(); i++) {
			// replaceJoker is applied to a copy of the list rather than to the player's own list.
			eliundekiTaslar = Utility.cloneList(players.get(i).getTileList());
			Utility.replaceJoker(eliundekiTaslar, joker);
			toplamTasListesi.addAll(eliundekiTaslar);
			System.out.println(players.get(i).getName() + "(E)" + " :" + (eliundekiTaslar.size()));
			System.out.println(eliundekiTaslar);
			System.out.println(players.get(i).getName() + "(A)" + " :" + (eliundekiTaslar.size()));
		}

		toplamTasListesi.addAll(currentTileList);
		toplamTasListesi.addAll(bankdakiTaslar);
		System.out.println("Bankadaki Ta\ufffdlar:" + bankdakiTaslar.size());
		System.out.println("Toplam ta\ufffd sayisi:" + (toplamTasListesi.size()));
		for (int i = 0; i < toplamTasListesi.size(); i++) {
			// A tile whose colour is above TileSet.BLACK is printed on its own instead of being
			// placed in the grid, which has four colour rows.
			if (toplamTasListesi.get(i).getColour() > TileSet.BLACK)
				System.out.println(toplamTasListesi.get(i));
			else
				newMatrix.addMatrixItem(toplamTasListesi.get(i).getColour(), toplamTasListesi.get(i).getValue(),
					new MatrixItem((Tile) toplamTasListesi.get(i).clone(), -1));
		}
		System.out.println("==========================================================");
		 System.out.println("TOPLAM TAS SAYISI :" + toplamTasListesi.size());
		System.out.println(newMatrix);
		System.out.println("==========================================================");
	}
}
