/*
 * Lays out tiles for a 28-slot board of two 14-slot rows, filling gaps with transparent blank
 * tiles. requlerTileList and tileList2Board turn groups into this layout through groupedTile.
 * groupedTile puts each group, followed by one blank slot, in the first row while it fits, then
 * puts the remaining groups in the second row and pads both rows. shakeYourBody analyses a hand,
 * strips its grouped tiles from the given list, sorts the loose tiles and appends the groups after
 * them via groupedTile2, which writes jokers as false-joker tiles.
 */
package tr.com.privelia.mobile.android.okeybanko.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Board {
	/**
	 * Cuts lst into consecutive groups whose sizes are given in order by grpCount, so lst must
	 * hold at least the sum of those sizes; counts [3,4] put lst[0..2] in the first group and
	 * lst[3..6] in the second.
	 */
	public static List<Tile> requlerTileList(List<Tile> lst,List<Integer> grpCount,Tile joker) {
		List<Tile> tileList = new ArrayList<Tile>();
		List<Group> groupList = new ArrayList<Group>();
		int counter=0;
		for (int i=0;i<grpCount.size();i++) {
			Group g = new Group(-1);
			for (int j=0;j<grpCount.get(i);j++) {
				g.addTile(lst.get(counter));
				counter++;
			}
			groupList.add(g);
		}
		groupedTile(groupList, joker, tileList, 0);
		return tileList;
	}
	
	public static List<Tile> tileList2Board(List<Group> groupList, Tile joker) {
		List<Tile> tileList = new ArrayList<Tile>();
		groupedTile(groupList, joker, tileList, 0);
		return tileList;
	}
	/**
	 * padGroupCount is the number of first-row slots already used. A group fits there only if its
	 * members plus one blank stay within 14. With sizes 4, 3, 5 the first two use 5 and 4 slots
	 * (index 9), and the third would reach 15. The row is then padded with 5 blanks to 14, the
	 * third group and its blank fill 20, and 8 blanks follow up to 28.
	 */
	private static void groupedTile(List<Group> gl, Tile joker, List<Tile> tl, int padGroupCount) {
		int i=0;
		int tileIndex = padGroupCount;
		for (i=0;i<gl.size();i++) {
			if (gl.get(i).groupMemberCount()+tileIndex+1 > 14) break;
			tileIndex+=gl.get(i).groupMemberCount()+1;
			for (int j=0;j<gl.get(i).getTileList().size();j++) {
				tl.add(new Tile(gl.get(i).getTileList().get(j).getColour(),gl.get(i).getTileList().get(j).getValue()));
			}
			for (int j=0;j<gl.get(i).getJokerList().size();j++) {
				tl.add(new Tile(joker.getColour(),joker.getValue()));
			}
			addEmptyTile2List(tl);
		}
		for (;tileIndex<14;tileIndex++) {
			addEmptyTile2List(tl);
		}
		// Groups resume from i, the first one that did not fit; no size check is made here, and
		// the final padding only adds blanks while the index is under 28.
		for (int j=i;j<gl.size();j++) {
			for (int k=0;k<gl.get(j).getTileList().size();k++) {
				tl.add(new Tile(gl.get(j).getTileList().get(k).getColour(),gl.get(j).getTileList().get(k).getValue()));
			}
			// In this second row each joker slot gets the joker instance itself, set
			// non-transparent, instead of a new copy as in the first row.
			for (int k=0;k<gl.get(j).getJokerList().size();k++) {
				joker.setTransparent(false);
				tl.add(joker);
			}
			addEmptyTile2List(tl);
			tileIndex+=gl.get(j).groupMemberCount()+1;
		}
		for (int j=tileIndex;j<28;j++) {
			addEmptyTile2List(tl);
		}
	}
	
	//jokers are shown as transparent tiles on the board
	private static void groupedTile2(List<Group> gl, Tile joker, List<Tile> tl, int padGroupCount) {
		int i=0;
		int tileIndex = padGroupCount;
		for (i=0;i<gl.size();i++) {
			if (gl.get(i).groupMemberCount()+tileIndex+1 > 14) break;
			tileIndex+=gl.get(i).groupMemberCount()+1;
			for (int j=0;j<gl.get(i).getTileList().size();j++) {
				tl.add(new Tile(gl.get(i).getTileList().get(j).getColour(),gl.get(i).getTileList().get(j).getValue()));
			}
			for (int j=0;j<gl.get(i).getJokerList().size();j++) {
				// Unlike groupedTile, every joker slot in either row becomes a new false-joker
				// tile of value 0.
				tl.add(new Tile(TileSet.FALSE_JOKER, 0));
			}
			addEmptyTile2List(tl);
		}
		for (;tileIndex<14;tileIndex++) {
			addEmptyTile2List(tl);
		}
		for (int j=i;j<gl.size();j++) {
			for (int k=0;k<gl.get(j).getTileList().size();k++) {
				tl.add(new Tile(gl.get(j).getTileList().get(k).getColour(),gl.get(j).getTileList().get(k).getValue()));
			}
			for (int k=0;k<gl.get(j).getJokerList().size();k++) {
				tl.add(new Tile(TileSet.FALSE_JOKER, 0));
			}
			addEmptyTile2List(tl);
			tileIndex+=gl.get(j).groupMemberCount()+1;
		}
		for (int j=tileIndex;j<28;j++) {
			addEmptyTile2List(tl);
		}
	}
	
	/**
	 * Mutates and returns lst: grouped tiles are removed by equality, the loose remainder is
	 * sorted, and one blank separates it from the groups. The list's size becomes the first-row
	 * offset, so 9 loose tiles plus the blank start the groups at slot 10; with 14 or more, no
	 * group goes in the first row.
	 */
	public static List<Tile> shakeYourBody(List<Tile> lst, Tile joker) {
		Hand hand = new Hand(lst, joker);
		hand.analyzeHand();
		List<Group> groupBoard = hand.getGroupList();
		for (int i=0; i<groupBoard.size(); i++) {
			Group g = groupBoard.get(i);
			for (int j=0; j<g.getTileList().size(); j++) {
				lst.remove(g.getTileList().get(j));
			}
			for (int j=0; j<g.getJokerList().size(); j++) {
				// Each joker in a group removes one false joker from lst, so this relies on
				// Tile.equals matching by colour and value.
				lst.remove(new Tile(TileSet.FALSE_JOKER, 0));
			}
		}
		Collections.sort(lst, new TileComparator());
		addEmptyTile2List(lst);
		groupedTile2(groupBoard, joker, lst, lst.size());
		return lst;
	}
	
	/**
	 * A transparent no-argument Tile marks an empty board slot.
	 */
	private static void addEmptyTile2List(List<Tile> lst) {
		Tile noTile = new Tile();
		noTile.setTransparent(true);
		lst.add(noTile);
	}
}
