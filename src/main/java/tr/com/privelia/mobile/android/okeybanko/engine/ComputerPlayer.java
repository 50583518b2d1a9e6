/*
 * Plays a computer opponent's turn: play builds a Hand from the tiles, lets DecisionMaker choose
 * between the previous player's discard and the bank, adds the drawn tile, rebuilds the hand and
 * calls discardTile. discardTile asks DecisionMaker which tile to throw. It then either ends the
 * hand with a bonus and the finish screen, or shows the discard in this opponent's seat after a
 * delay and advances the turn. The inherited tileDraw flag tells discardTile whether play already
 * analysed the hand. Any exception in play switches the player to dummyPlay, which draws and
 * discards without analysis.
 */
package tr.com.privelia.mobile.android.okeybanko.engine;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

import tr.com.privelia.mobile.android.okeybanko.OkeyBankoGameScreen;
import tr.com.privelia.mobile.android.okeybanko.R;
import tr.com.privelia.mobile.android.okeybanko.util.GeneralHelper;

public class ComputerPlayer extends Player {
	/**
	 * Text trace of the turn's tiles, joker, draw and discard, printed when the hand size check in
	 * play fails.
	 */
	private String log;
	/**
	 * Keeps that trace from being printed more than once until reset through setWrongHandLogged.
	 */
	private boolean wrongHandLogged = false;
	private Hand hand = new Hand();
	/**
	 * When true, play skips analysis and uses dummyPlay; set from the constructor or after a
	 * failure.
	 */
	private boolean dummy = false;
	public ComputerPlayer(Game game, GoogleApiClient mGoogleApiClient,
			OkeyBankoGameScreen gameView, int playerID, String name, int icon, boolean dummyPlay) {
		super(game, mGoogleApiClient, gameView, playerID, name, icon);
		// Starts false so the first discardTile call builds the hand itself.
		this.tileDraw = false;
		dummy = dummyPlay;
	}

	@Override
	public void allowDiscardTile() {
		// Computer players discard at once when allowed.
		discardTile();
	}

	@Override
	public void discardTile() {
		// When no draw has gone through play, the hand is built and analysed here before a discard
		// is chosen.
		if (!tileDraw) {
			setHand(new Hand(getTileList(), getGame().getJoker()));
			getHand().analyzeHand();
			tileDraw = true;
		} 
		Tile tileDiscarded = DecisionMaker.discardTile(getHand());
		// The discard is a fresh copy carrying only colour and value.
		Tile dtl = new Tile(tileDiscarded.getColour(),tileDiscarded.getValue());
		Tile removableTile = new Tile(TileSet.FALSE_JOKER, 0);
		dtl.equals(removableTile);
		log = log+" Discard:"+dtl;
		// The turn is read before the discard and held in a final so the delayed UI code below
		// still targets this player's seat.
		final int turn = getGame().getTurn();
		discardedTile(dtl, true);
		// A win needs the hand's groups to hold 14 members and DecisionMaker to confirm the finish
		// with the discarded tile.
		if (getHand().groupMemberCount() == 14 && DecisionMaker.isHandReallyFinished(mGoogleApiClient,gameView,dtl,getGame().getJoker(),getHand().getGroupList())) {
			//Group replace decision
			final int cons = 2;
			Utility.groupReplacer(getHand().getGroupList(), getGame().getJoker());
			gameView.cleanConsequtiveWinCount();
			//Adaptive level increase
			if (gameView.adaptiveLevel<3)
				gameView.adaptiveLevel++;
			
			// Bonus starts at 2. Discarding the joker itself doubles it to 4, or quadruples it to
			// 8 in a colour game with a black or red joker. A normal finish stays at 2, or becomes
			// 4 under that colour rule. The same bonus is credited to this player and charged to
			// the others.
			int winningBonus = cons;
			if (dtl.equals(getGame().getJoker())) {
				GeneralHelper.makeToast3(getGame().getPlayers().get(turn).getName(), R.string.hand_finished_okey, getGameView());
				List<Tile> groupedTiles = Board.tileList2Board(getHand().getGroupList(), getGame().getJoker());
				if (getGame().useColorInGame && (getGame().getJoker().getColour() == TileSet.BLACK || getGame().getJoker().getColour() == TileSet.RED))
					winningBonus*=4;
				else
					winningBonus*=2;
				game.addFinishBonus(this, winningBonus);
				game.addPenaltyToComputerPlayers(this, winningBonus);
				int humanScore = game.addPenaltyToHumanPlayer(winningBonus);
				gameView.loadScoreOfLeaderBoard(humanScore);
				getGameView().finishScreen(groupedTiles, winningBonus);
			}
			else {
				GeneralHelper.makeToast3(getGame().getPlayers().get(turn).getName(), R.string.hand_finished, getGameView());
				List<Tile> groupedTiles = Board.tileList2Board(getHand().getGroupList(), getGame().getJoker());
				if (getGame().useColorInGame && (getGame().getJoker().getColour() == TileSet.BLACK || getGame().getJoker().getColour() == TileSet.RED))
					winningBonus*=2;
				game.addFinishBonus(this, winningBonus);
				game.addPenaltyToComputerPlayers(this, winningBonus);
				int humanScore = game.addPenaltyToHumanPlayer(winningBonus);
				gameView.loadScoreOfLeaderBoard(humanScore);
				getGameView().finishScreen(groupedTiles, winningBonus);
			}
		}
		else {
			final Tile discardedTile = dtl;
			// Waits discardSleepDuration off the UI thread, then posts through a view so the seat
			// update runs on the UI thread; if uiUpdateAllowed is false, nothing is posted and
			// nextTurn is not called from here.
			Thread localThread = new Thread(new Runnable()
	 		 {
	 			 public void run()
	 			 { 
	 				 try {
	 		        	 Thread.sleep(getGame().discardSleepDuration);
	 		         } catch (InterruptedException e) {
	 		             e.printStackTrace();
	 		         }
	 				 if (getGameView().uiUpdateAllowed) {
			 			 getGameView().txtOp1Name.post(new Runnable()
			 			 {
			 				 public void run()
			 				 {
			 					 // Turns 1 to 3 map to the three opponent discard slots; nextTurn
			 					 // runs whatever the turn value.
			 					 if (turn == 1) {
					 				getGameView().tileOp1Discarded.startAnimation(Game.anim);
					 				getGameView().setTileOp1Discarded(discardedTile);
					 			 }
					 			 else if (turn == 2) {
					 			 	getGameView().tileOp2Discarded.startAnimation(Game.anim);
					 			 	getGameView().setTileOp2Discarded(discardedTile);
					 			 }
					 			 else if (turn == 3) {
					 				getGameView().tileOp3Discarded.startAnimation(Game.anim);
					 				getGameView().setTileOp3Discarded(discardedTile);
					 			 }
					 			 getGame().nextTurn();
			 				 }
			 			 });
	 				 }
	 			 }
	 		 });
			localThread.start();
			
		}
	}
	
	/**
	 * Rebuilds the hand, copies every grouped tile and joker, then removes each copy once by
	 * equality from a copy of the tile list. The tiles left are ungrouped, and their total from
	 * getTileTotal is returned negated, so leftovers worth 23 give -23.
	 */
	public int calculateMyPenalty() {
		setHand(new Hand(getTileList(), getGame().getJoker()));
		getHand().analyzeHand();
		
		List<Tile> myGroupTileList = new ArrayList<Tile>();
		List<Integer> myGroupCountList = new ArrayList<Integer>();
		for (int i=0;i<getHand().getGroupList().size();i++) {
			int grpSize = getHand().getGroupList().get(i).getTileList().size()+getHand().getGroupList().get(i).getJokerList().size();
			for (Tile t : getHand().getGroupList().get(i).getTileList())
				myGroupTileList.add(new Tile(t.getColour(), t.getValue()));
			for (Tile t : getHand().getGroupList().get(i).getJokerList())
				myGroupTileList.add(new Tile(t.getColour(), t.getValue()));
			myGroupCountList.add(grpSize);
		}
		List<Tile> myTiles = new ArrayList<Tile>();
		List<Tile> myTiles2 = new ArrayList<Tile>();
		myTiles.addAll(getTileList());
		myTiles2.addAll(myGroupTileList);
		// remove every grouped tile from the hand; what is left counts as penalty
		for (int j = 0; j < myTiles2.size(); j++) {
			for (int k = 0; k < myTiles.size(); k++) {
				if (myTiles2.get(j).equals(myTiles.get(k))) {
					myTiles2.remove(myTiles2.get(j));
					myTiles.remove(myTiles.get(k));
					// j is stepped back because the element at j was removed and the next copy now
					// sits at j; break restarts the inner scan.
					j--;
					break;
				}
			}
		}
		int handTotal = getTileTotal(myTiles, game.getJoker());
		return handTotal*-1;
	}
	
	@Override
	public void play() {
		try {
			// Each turn starts a new trace.
			log = getTileList().toString()+
			"(J):"+getGame().getJoker().toString()+" ";
			
			
			if (dummy) {
				dummyPlay();
				return;
			}
			// The hand from an earlier analysis is reused only when tileDraw is already true.
			if (!tileDraw) {
				setHand(new Hand(getTileList(), getGame().getJoker()));
				getHand().analyzeHand();
			}  
			Tile fromTile = previousPlayerDiscardedTile();
			Tile drawedTile = null;
			boolean desicion = DecisionMaker.previousPlayerTileIsNeeded(getHand(), fromTile, getGame().getJoker());
			if (desicion) {
				drawedTile = getGame().drawTileFromPreviousPlayer();
			}
			else {
				drawedTile = getGame().drawTileFromBank();
			}
			
			log = log + " Draw:"+drawedTile;
			
			Utility.replaceJoker(drawedTile, getGame().getJoker());
			addTile2List(new Tile(drawedTile.getColour(), drawedTile.getValue()));
			// Jokers held by the current hand are put back into the tile list so the rebuilt hand
			// sees them.
			for (int i=0;i<getHand().getJokerList().size();i++)
				addTile2List(getHand().getJokerList().get(i));
			
			setHand(new Hand(getTileList(), getGame().getJoker()));
			getHand().analyzeHand();
			// Marks the hand as analysed so discardTile does not rebuild it.
			tileDraw = true;
			discardTile();
			
			// After the discard, tiles plus jokers should make 14; otherwise the turn's trace is
			// printed once.
			if (getTileList().size()+getHand().getJokerList().size() != 14 && !wrongHandLogged) {
				System.out.println(log);
				wrongHandLogged = true;
			}
		} catch (Exception e) {
			// On any failure the hand's jokers are put back as false jokers and this player switches
			// to dummy play for good.
			for (int i=0;i<getHand().getJokerList().size();i++) {
				getTileList().add(new Tile(TileSet.FALSE_JOKER, 0));
			}
			dummy = true;
			dummyPlay();
		}
	}
	
	private void dummyPlay() {
		final int turn = getGame().getTurn();
		// With an empty bank the player neither draws nor discards and only passes the turn.
		if (getGame().getTileSet().getTileList().size()>0) {
			Tile discardedTile = null;
			Tile drawedTile = null;
			// Draws only when holding fewer than 15 tiles, taking the previous player's discard
			// when generateRandomNumber(2) returns 1 and that pile is not empty, otherwise the
			// bank.
			if (getTileList().size()<15) {
				if (Utility.generateRandomNumber(2)==1 && !getGame().getPlayers().get(getGame().previousPlayerTurn()).getDiscardedTileList().isEmpty())
					drawedTile = getGame().drawTileFromPreviousPlayer();
				else
					drawedTile = getGame().drawTileFromBank();
				addTile2List(new Tile(drawedTile.getColour(), drawedTile.getValue()));
			}

			for (Tile t : getTileList()) {
				// The first tile that is neither the joker nor a false joker is discarded, so jokers
				// are never thrown away.
				if (!t.equals(getGame().getJoker()) && !t.equals(new Tile(TileSet.FALSE_JOKER, 0))) {
					discardedTile(t, true);
					discardedTile = t;
					break;
				}
			}
			// without a discard the drawn tile is shown
			final Tile finalDiscardedTile = discardedTile != null ? discardedTile : drawedTile;
			// Same delayed UI update as in discardTile, showing the chosen tile in this opponent's
			// seat before nextTurn.
			Thread localThread = new Thread(new Runnable()
	 		 {
	 			 public void run()
	 			 { 
	 				 try {
	 		        	 Thread.sleep(getGame().discardSleepDuration);
	 		         } catch (InterruptedException e) {
	 		             e.printStackTrace();
	 		         }
	 				 if (getGameView().uiUpdateAllowed) {
			 			 getGameView().txtOp1Name.post(new Runnable()
			 			 {
			 				 public void run()
			 				 {
			 					 if (turn == 1) {
					 				getGameView().tileOp1Discarded.startAnimation(Game.anim);
					 				getGameView().setTileOp1Discarded(finalDiscardedTile);
					 			 }
					 			 else if (turn == 2) {
					 			 	getGameView().tileOp2Discarded.startAnimation(Game.anim);
					 			 	getGameView().setTileOp2Discarded(finalDiscardedTile);
					 			 }
					 			 else if (turn == 3) {
					 				getGameView().tileOp3Discarded.startAnimation(Game.anim);
					 				getGameView().setTileOp3Discarded(finalDiscardedTile);
					 			 }
					 			 getGame().nextTurn();
			 				 }
			 			 });
	 				 }
	 			 }
	 		 });
			localThread.start();
		}
		else
			getGame().nextTurn();
	}
	public void setHand(Hand hand) {
		this.hand = hand;
	}
	public Hand getHand() {
		return hand;
	}
	public void setWrongHandLogged(boolean wrongHandLogged) {
		this.wrongHandLogged = wrongHandLogged;
	}
	public boolean isWrongHandLogged() {
		return wrongHandLogged;
	}
	public void setDummy(boolean dummy) {
		this.dummy = dummy;
	}
	public boolean isDummy() {
		return dummy;
	}
	
	
	
}
