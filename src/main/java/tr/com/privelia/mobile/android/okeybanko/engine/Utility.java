package tr.com.privelia.mobile.android.okeybanko.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Utility {

	/*
	 * returns a random number below the given bound, using a new Random
	 * instance; meant for limited cases like random shuffling.
	 */
	public static int generateRandomNumber(int bounds) {
		Random random = new Random();

		return random.nextInt(bounds);
	}

	/**
	 * creates deep copy of list.
	 */
	public static List<Tile> cloneList(List<Tile> list) {

		List<Tile> l2 = new ArrayList<Tile>();

		for (int i = 0; i < list.size(); i++) {
			l2.add((Tile) list.get(i).clone());
		}
		return l2;
	}

	/**
	 * Swaps in place within one pass: tiles equal to replacedTile become false jokers, and false
	 * jokers become replacedTile. Each tile changes at most once.
	 */
	public static void replaceJoker(List<Tile> tileList, Tile replacedTile) {

		Tile falseJoker = TileSet.createFalseJoker();

		for (int i = 0; i < tileList.size(); i++) {
			Tile current = tileList.get(i);
			if (current.equals(replacedTile)) {
				tileList.get(i).changeTile(falseJoker);
			}

			else if (current.equals(falseJoker)) {
				tileList.get(i).changeTile(replacedTile);
			}

		}

	}

	public static void replaceJoker(Tile tile, Tile replacedTile) {

		Tile falseJoker = TileSet.createFalseJoker();
		if (tile.equals(replacedTile)) {
			tile.changeTile(falseJoker);
		}

		else if (tile.equals(falseJoker)) {
			tile.changeTile(replacedTile);
		}

	}

	/**
	 * Removes every tile equal to the given one from tileList and returns the removed objects in
	 * list order.
	 */
	public static List<Tile> getJokerList(List<Tile> tileList, Tile tile) {

		List<Tile> jokerList = new ArrayList<Tile>();
		List<Integer> indexList = new ArrayList<Integer>();

		for (int i = 0; i < tileList.size(); i++) {
			if (tileList.get(i).equals(tile))
				indexList.add(i);
		}

		// each earlier removal shifts the later indices one place left
		for (int j = 0; j < indexList.size(); j++) {
			// For matches at indices 2 and 5, the second removal uses 5-1 = 4.
			jokerList.add(tileList.remove((indexList.get(j)).intValue() - j));
		}

		return jokerList;
	}

	public static List<Tile> getJokerList(List<Tile> tileList) {

		Tile falseJoker = TileSet.createFalseJoker();
		List<Tile> jokerList = new ArrayList<Tile>();

		// The count is taken first because removal shrinks the list. The returned jokers are new
		// instances, not the removed objects.
		int frequency = Collections.frequency(tileList, falseJoker);

		for (int i = 0; i < frequency; i++) {
			falseJoker = TileSet.createFalseJoker();
			tileList.remove(falseJoker);
			jokerList.add(falseJoker);
		}

		return jokerList;
	}

	/**
	 * Each element of list2 removes at most one equal tile from list1. Two equal tiles in list2
	 * remove two.
	 */
	public static void removeAllOnce(List<Tile> list1, List<Tile> list2) {
		
		//list1'den list2'de var olan tileslari uclandiriyoruz.

		for (int i = 0; i < list2.size(); i++) {
			for (int j = 0; j < list1.size(); j++) {
				if (list2.get(i).equals(list1.get(j))) {
					list1.remove(j);
					break;
				}
			}
		}
	}
	
	/**
	 * replaces joker with one of its group member.
	 * @param groupList
	 * @param replacedTile
	 */
	public static void groupReplacer(List<Group> groupList,Tile replacedTile){
		
		for(int i=0; i<groupList.size();i++){
			
			Group group=groupList.get(i);
			
			for(int j=0; j<group.getTileList().size();j++){
				// Changes the group's tiles in place. The group lists themselves keep their size.
				Utility.replaceJoker(group.getTileList().get(j), replacedTile);
			}
		}
	}
	

	/**
	 * returns list consisting of the visible tiles from given tile list.
	 */
	public static List<Tile> getVisibleTileList(List<Tile> tileList) {

		List<Tile> returnTileList = new ArrayList<Tile>();

		// Transparent tiles are skipped. The returned list holds the same objects, not copies.
		for (Tile tile : tileList) {
			if (!tile.isTransparent()) {
				returnTileList.add(tile);
			}
		}

		return returnTileList;
	}

}
