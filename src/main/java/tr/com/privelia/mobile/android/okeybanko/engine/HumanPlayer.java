/*
 * Adapts the abstract turn cycle to a person at the game screen. play() lets the user draw from
 * the bank or from the previous player's discard and blocks discarding, and discardTile() reverses
 * that so only a discard is possible. calculateMyPenalty scores a hand split into consecutive
 * groups: it charges the tile total of each group that is too short or is neither a set nor a run.
 */
package tr.com.privelia.mobile.android.okeybanko.engine;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import tr.com.privelia.mobile.android.okeybanko.OkeyBankoGameScreen;
import tr.com.privelia.mobile.android.okeybanko.R;

public class HumanPlayer extends Player {
	/**
	 * Cleared once discarding is allowed; nothing in this class sets it back to true.
	 */
	public boolean faceUpEnabled = true;

	public HumanPlayer(Game game, GoogleApiClient apiClient,
			OkeyBankoGameScreen gameView, int blankoScore, String name, int id) {
		super(game, apiClient, gameView, blankoScore, name, id);
	}

	@Override
	public void discardTile() {
		allowDiscardTile();
	}

	@Override
	public void allowDiscardTile() {
		faceUpEnabled = false;
		// Drawing is closed before discard is opened, so the screen never offers both actions at
		// once.
		gameView.manageDrawingTileFromPrevious(false);
		gameView.manageDrawingTileFromBank(false);
		gameView.setDiscardAllowed(true);
	}

	public void allowDrawTile() {

		gameView.manageDrawingTileFromPrevious(true);
		gameView.manageDrawingTileFromBank(true);
		gameView.setDiscardAllowed(false);
		gameView.userIndicator.setImageResource(R.drawable.indicator_down);
	}

	@Override
	public void play() {
		allowDrawTile();
	}

	public int calculateMyPenalty(List<Tile> hand, List<Integer> groupingList,
			Tile joker, boolean sort) {
		Queue<Tile> jokers = new LinkedList<Tile>();
		int currentIndex = 0;
		int point = 0;
		int jokerCalculationDirectionFlag = 0;
		List<List<Tile>> misplacedTileList = new ArrayList<List<Tile>>();
		boolean isRun = false;
		boolean isSets = false;

		// A seven-group layout is first passed to DecisionMaker.doubleCheck, and any non-zero
		// result ends scoring with a penalty of 0.
		if (groupingList.size() == 7) {
			jokerCalculationDirectionFlag = DecisionMaker.doubleCheck(mGoogleApiClient,
					getGameView(), hand, groupingList, joker);
			if (jokerCalculationDirectionFlag != 0)
				return 0;
		}

		for (int i = 0; i < groupingList.size(); i++) {
			// Groups are consecutive slices of hand: with groupingList [3, 4], the first slice
			// covers indices 0-2 and the second 3-6. The sizes must not sum past hand.size(), or
			// subList throws.
			List<Tile> tmpList = hand.subList(currentIndex, groupingList.get(i)
					+ currentIndex);
			// replaceJoker runs on a copy of the slice, so the set and run checks see replaced
			// tiles while penalties are charged on the unmodified tmpList.
			List<Tile> cloneTmpList = Utility.cloneList(tmpList);
			if (sort)
				Utility.replaceJoker(cloneTmpList, joker);
			currentIndex += groupingList.get(i);

			// groups smaller than three tiles are always penalised
			if (tmpList.size() < 3) {
				point += getTileTotal(tmpList, joker);
				continue;
			}

			jokers = DecisionMaker.getJokerQueue(cloneTmpList);
			isSets = DecisionMaker.isSets(jokers, cloneTmpList);
			// Runs are only tested when the group is not already a set.
			isRun = !isSets && DecisionMaker.isRuns(jokers, cloneTmpList);
			if (isRun || isSets) {
				continue;
			}

			point += getTileTotal(tmpList, joker);
		}
		// The penalty is returned as a negative number; two failing groups with real values
		// totalling 5 and 7 give -12.
		return point * (-1);
	}

	public void lockDropTile() {
	}
}
