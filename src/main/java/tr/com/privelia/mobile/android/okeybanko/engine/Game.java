/*
 * Runs a four-seat tile game from setup to the final result dialog. The constructor reads the
 * player's preferences, seats the human at index 0 and three computer players at 1 to 3, and picks
 * a random starting seat. Each round follows playRound: clearGame, generateTileSet,
 * determineJoker, dealTiles, then startRound. Players drive play through nextTurn and the two draw
 * methods, and finishRound either starts the next round or ends the game. Background threads sleep
 * for animation time, then post view changes to the UI thread through a view's post, guarded by
 * gameView.uiUpdateAllowed.
 */
package tr.com.privelia.mobile.android.okeybanko.engine;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import tr.com.privelia.mobile.android.okeybanko.OkeyBankoGameScreen;
import tr.com.privelia.mobile.android.okeybanko.R;
import tr.com.privelia.mobile.android.okeybanko.accelerometer.AccelerometerManager;
import tr.com.privelia.mobile.android.okeybanko.adapter.PenaltyAdapter;
import tr.com.privelia.mobile.android.okeybanko.helper.AnalyticsHelper;
import tr.com.privelia.mobile.android.okeybanko.model.AnalyticsEvents;
import tr.com.privelia.mobile.android.okeybanko.model.ScoreItem;
import tr.com.privelia.mobile.android.okeybanko.util.ClientPreferences;
import tr.com.privelia.mobile.android.okeybanko.util.GeneralHelper;
import tr.com.privelia.mobile.android.okeybanko.util.OkeyBankoConstants;
import tr.com.privelia.mobile.android.okeybanko.view.CustomizeDialog;

/**
 * Implements Serializable, but gameView is transient, so the screen it points to is not written by
 * Java serialization.
 */
public class Game implements Serializable
{

	/**
	 * Refers to the same screen object that is stored in context. Nearly every UI update in this
	 * class goes through it.
	 */
	public transient OkeyBankoGameScreen gameView;
	
    private static final long serialVersionUID = 4945725516071776243L;
	public GoogleApiClient mGoogleApiClient;

	/**
	 * Static, so it is shared by every Game. It is reloaded in each constructor and replayed as a
	 * fade on whichever pile or stack changed.
	 */
	public static Animation anim;
	
	private Context context;
	
	/**
	 * Read in determineJoker. When true, a black or red joker doubles the face-up point for the
	 * round.
	 */
	public boolean useColorInGame;
	
	/**
	 * Milliseconds that draw threads wait before repainting. The value comes from the game-speed
	 * preference, and discardSleepDuration is set to twice this value.
	 */
	public int drawSleepDuration;
	
	public int discardSleepDuration;
	
	/**
	 * The tile shown face up for the round. It is removed from the bank before dealing, and the
	 * joker is the next value in its suit.
	 */
	private Tile faceUpTile;
    private Tile joker;
    /**
     * Set to 0 in the constructor. Several methods index players.get(0) directly, so the human
     * must stay in seat 0.
     */
    private int humanPlayerTurn;
    private TileSet tileSet;
    private List<Player> players;
    /**
     * Seat whose move it is, 0 to 3. It advances modulo 4 in thatsYourTurn.
     */
    private int turn;
    /**
     * Seat that opens the round and is dealt 15 tiles. passTurn moves it forward by one after
     * every playRound.
     */
    private int startUpTurn;
    /**
     * Static, so every Game instance shares this list. clearGame empties it at the start of each
     * round.
     */
    public static List<Tile> discardedTileList = new ArrayList<Tile>();
    private boolean useFaceUpTilePointInGame;
    /**
     * Multiplier for the face-up bonus, either 1 or 2. determineJoker recomputes it every round.
     */
    private Short faceUpTilePoint;
    private ClientPreferences prefs;
    /**
     * Hand number, starting at 1. checkHandCount wraps it back to 1 after
     * BankoScoreBoard.maxHandCount.
     */
    private int handCount;
    private boolean isFirstRound = true;
    private Tile prevTile;
    
    public static String EVENT_DUMMY_ID = "DUMMY";
    public static String EVENT_DUMMY_KEY = "TILE_LIST";
    
    public static String EVENT_WINNER_ID = "WINNER";
    public static String EVENT_WINNER_KEY = "WINNER_PLAYER";
    
    public static String EVENT_WINNER_HAND_ID = "WINNER_HAND";
    public static String EVENT_WINNER_HAND_KEY = "WINNER_PLAYER_HAND";
    
    /**
     * Defaults to true, then the constructor overwrites it from preferences. setFirstRound uses it
     * to choose between grouping tiles at once and listening for a shake.
     */
    private boolean autoGroupedTiles = true;

	private String level;
	
	private int startUpPoint;
    
    /**
     * Player order matters here. The human is added first so that each list index equals the seat
     * number used by turn, nextPlayerTurn and previousPlayerTurn.
     */
    public Game(OkeyBankoGameScreen context, GoogleApiClient gameHelperApiClient)
	{
    	this.context = context;
		
    	this.gameView = context;
		
		anim  = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.fadem);
		// Names for seats 1 to 3. The loop below reads them as otherPlayerNames[i - 1].
		String[] otherPlayerNames = {gameView.usePrefs.getPlayer2Name(), gameView.usePrefs.getPlayer3Name(), gameView.usePrefs.getPlayer4Name()};
		startUpPoint = 0;
		handCount = 1;
		setUseFaceUpTilePointInGame(gameView.usePrefs.isPointer());
		useColorInGame = gameView.usePrefs.isColor();
		setAutoGroupedTiles(gameView.usePrefs.isAutoGroupTiles());
		level = gameView.usePrefs.getLevel();
		// The game-speed preference must parse as an int, or parseInt throws
		// NumberFormatException. For example, "500" gives 500 ms for a draw and 1000 ms for a
		// discard.
		drawSleepDuration = Integer.parseInt(gameView.usePrefs.getGameSpeed());
		discardSleepDuration = drawSleepDuration * 2;
        setPlayers(new ArrayList<Player>());
        humanPlayerTurn = 0;
        getPlayers().add(new HumanPlayer(this, gameHelperApiClient, gameView, startUpPoint, gameView.usePrefs.getPlayer1Name(), humanPlayerTurn));
        
        // set client preferences
        prefs = new ClientPreferences(context);
        
        // how many dummy player will be generated?..
        int dummyPlayerCount = 0;
        // Levels 2 and 3 both give two dummy players. Any level outside 0 to 3 leaves the count at
        // 0.
        switch (gameView.adaptiveLevel) 
        {
			case 0:
				dummyPlayerCount = 0;
				break;
				
			case 1:
				dummyPlayerCount = 1;
				break;
				
			case 2:
				dummyPlayerCount = 2;
				break;
				
			case 3:
				dummyPlayerCount = 2;
				break;
		}
        
        // then create computer players, the first ones as dummy...
        for(int i = 1; i < 4; i++)
        {
        	// The first dummyPlayerCount computer seats become dummies. For example, level 1 makes
        	// only seat 1 a dummy. clearGame later reassigns dummies at random each round.
        	if(dummyPlayerCount > 0)
        	{
        		ComputerPlayer player = new ComputerPlayer(this, gameHelperApiClient, gameView, startUpPoint, otherPlayerNames[i - 1], i, true);
        		getPlayers().add(player);
            	dummyPlayerCount--;
        	} else {
        		ComputerPlayer player = new ComputerPlayer(this, gameHelperApiClient, gameView, startUpPoint, otherPlayerNames[i - 1], i, false);
        		getPlayers().add(player);
        	}
        }
		
		// The result indexes the four-entry tileMatrix in dealTiles, so it must fall between 0 and
		// 3.
		startUpTurn = Utility.generateRandomNumber(getPlayers().size());
		
		// Shows the starting scores before any round has been played.
		setBankoScores();
		
		gameView.setHandCountText(handCount);
	}
    
	/**
	 * Order matters. clearGame installs an empty TileSet, generateTileSet fills it, and
	 * determineJoker removes the face-up tile before dealTiles, so the face-up tile is never
	 * dealt.
	 */
	public void setupRound()
    {
    	clearGame();
    	getTileSet().generateTileSet();
    	determineJoker();
    	dealTiles();
    }
	
	private void dealTiles()
	{
		// The starting seat gets one extra tile. For example, with startUpTurn 2 the matrix is
		// {14, 14, 15, 14}, and 57 tiles leave the bank.
		int[] tileMatrix = {14, 14, 14, 14};
		tileMatrix[startUpTurn] = 15;
		
		for(int i = 0; i < getPlayers().size(); i++)
		{
			// Dealer.dealTiles takes tiles from the shared bank list, so the remaining count shown
			// after each hand keeps shrinking.
			List<Tile> cards = Dealer.dealTiles(getTileSet().getTileList(), tileMatrix[i]);
			Collections.sort(cards, new TileComparator());
			getPlayers().get(i).setTileList(cards);
			// set remaining tile count to view
			gameView.setRemainingTileCount(getTileSet().getTileList().size());
		}
		
		// review all players joker tiles, and replace with joker - other players
		for(int i = 1; i < getPlayers().size(); i++)
		{
			// The loop starts at seat 1, so only computer hands get the joker replacement. The
			// human's list is cloned for the board as dealt.
			Utility.replaceJoker(getPlayers().get(i).getTileList(), joker);
		}
		
		// for human player...
		players.get(0).uiBindedTileList = Utility.cloneList(getPlayers().get(humanPlayerTurn).getTileList());
		
		// start game on ui
		gameView.setUserBoard(players.get(0).uiBindedTileList);
	}
	
	/**
	 * The joker is the face-up value plus one, wrapping modulo 13 within the same suit. For
	 * example, a face-up value of 4 gives joker value 5, and a face-up value of 12 gives joker
	 * value 0.
	 */
	private void determineJoker()
	{
		int suit = Utility.generateRandomNumber(4);
		int value = Utility.generateRandomNumber(13);
		faceUpTile = new Tile(suit, value);
		
		int jokerValue = (value + 1) % 13;
	    setJoker(new Tile(suit, jokerValue));
	    // List.remove(Object) removes only the first tile that equals faceUpTile, so a duplicate
	    // copy stays in the bank.
	    getTileSet().getTileList().remove(faceUpTile);
	    // Reset to 1 every round, so a doubling from the previous round does not carry over.
	    faceUpTilePoint = 1;
	    
	    if(useColorInGame)
	    {
	    	// For example, with colour enabled and a red joker, the face-up bonus becomes
	    	// BankoScoreBoard.faceUpBonus × 2.
	    	if(getJoker().getColour() == TileSet.BLACK || getJoker().getColour() == TileSet.RED)
	    	{
	    		faceUpTilePoint = 2;
	    	}
	    }
	    
	    gameView.setFaceUpTile(faceUpTile);
	}
    
    /* ROUND... */
	
    public void playRound()
    {
    	// passTurn runs after startRound has returned, so the rotated starting seat applies to the
    	// next round's deal, not this one.
    	setupRound();
    	
    	startRound();
    	
    	// next round starts from the next player...
    	passTurn();
    }
    
    private void startRound()
    {
    	// The round opens on the seat that was dealt 15 tiles, and determineTurn moves the turn
    	// indicator to it.
    	turn = startUpTurn;
    	
    	// determine whose turn is it, first...
    	determineTurn();
    	
    	// determine name colors for previous round status
    	gameView.txtOp1Name.setTextColor(Color.rgb(0, 0, 64));
    	gameView.txtOp2Name.setTextColor(Color.rgb(0, 0, 64));
    	gameView.txtOp3Name.setTextColor(Color.rgb(0, 0, 64));
    	
    	// add face-up tile point to any opponent, if applicable...
    	boolean hasFaceUp = false;
    	// Only computer hands are checked automatically. Each computer holding the face-up tile
    	// gets the bonus, and the scores are redrawn after each one. The human claims the bonus
    	// through checkFaceupTile instead.
    	if(isUseFaceUpTilePointInGame())
        {
        	for(int i = 0; i < getPlayers().size(); i++)
        	{
        		if(getPlayers().get(i) instanceof ComputerPlayer)
        		{
        			if(HandController.checkFaceUpTile(getPlayers().get(i).getTileList(), faceUpTile))
        			{
        				GeneralHelper.makeToast3(getPlayers().get(i).getName(), R.string.has_faceup, gameView);
        				addFaceUpBonus(getPlayers().get(i));
        				setBankoScores();
        				hasFaceUp = true;
        			}
        		}
        	}
        }
    	
    	// allow first round player discard a tile and pass turn
    	getPlayers().get(turn).allowDiscardTile();
    	
    	// if any player has face up tile, this tile is not consider as joker automatically for human player...
    	if(hasFaceUp)
    	{
    		((HumanPlayer) players.get(humanPlayerTurn)).faceUpEnabled = false;
    	} else {
    		((HumanPlayer) players.get(humanPlayerTurn)).faceUpEnabled = true;
    	}
    	
    	// Passing true triggers tile grouping straight away, or starts accelerometer listening,
    	// depending on autoGroupedTiles.
    	setFirstRound(true);
    	
    	// The round setup is finished at this point, so the human's instant-penalty text is
    	// refreshed last.
    	gameView.setInstantPenaltyText();
    }
    
    /**
     * The parameter shadows the field, so the comparison is against this.faceUpTile for the round.
     * On a match the human gets the bonus, the bonus amount goes to the leaderboard, and
     * faceUpEnabled is cleared before returning true. Otherwise a failure toast is shown and false
     * is returned.
     */
    public boolean checkFaceupTile(Tile faceUpTile)
    {
    	if(faceUpTile.equals(this.faceUpTile))
        {
    		int bonus = addFaceUpBonus(getPlayers().get(getHumanPlayerTurn()));
    		gameView.loadScoreOfLeaderBoard(bonus);
            setBankoScores();
            GeneralHelper.makeToast(R.string.user_has_faceup, gameView);
            ((HumanPlayer) players.get(humanPlayerTurn)).faceUpEnabled = false;
            return true;
        } else {
        	GeneralHelper.makeToast(R.string.user_has_faceup_failed, gameView);
        }
    	
    	return false;
    }
	
	public int nextPlayerTurn()
	{
		// Assumes exactly four seats. For example, turn 3 gives 0.
		return (turn + 1) % 4;
	}
	
	public int previousPlayerTurn()
	{
		// Adding 3 instead of subtracting 1 keeps the result non-negative. For example, turn 0
		// gives 3.
		return (turn + 3) % 4;
	}
	
	/**
	 * Pops the top tile of the previous seat's discard pile. prevTile becomes a new transparent
	 * placeholder when the pile is now empty. Otherwise it becomes the new top tile, made visible.
	 */
	public Tile drawTileFromPreviousPlayer()
	{	
		Player previousPlayer = getPlayers().get(previousPlayerTurn());
		Tile previousDiscard = previousPlayer.getDiscardedTileList().pop();
		
		prevTile = new Tile();
		prevTile.setTransparent(true);

		if (!previousPlayer.getDiscardedTileList().isEmpty())
		{
			// set new discarded tile on previous discard pile...
			prevTile = previousPlayer.getDiscardedTileList().peek();
			prevTile.setTransparent(false);
		}
		
		// The thread waits out the draw animation off the UI thread, then posts the view change
		// back to the UI thread through a view's post. It paints for the seat that drew, with the
		// tile left on top at the time of the draw, however far the game has moved on by then.
		final int turn = this.turn;
		final Tile prevTile = this.prevTile;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// wait for anim...
				try {
					Thread.sleep(drawSleepDuration);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				gameView.txtOp1Name.post(new Runnable(){
					
					@Override
			         public void run(){
						
						// Only seats 1 to 3 have a branch, so a draw by seat 0 repaints no pile
						// here. The uiUpdateAllowed flag is read on the UI thread when the post
						// runs.
						if(gameView.uiUpdateAllowed)
						{
			               // The pile that gets redrawn is the one to the left of the seat that
			               // drew.
			               if(turn == 1)
			               {
			            	   // A new Tile is built from prevTile's colour and value, and the
			            	   // third argument passes the opposite of prevTile.isTransparent(),
			            	   // so the pile's own object is not handed to the view.
			            	   Tile discard = new Tile(prevTile.getColour(), prevTile.getValue(), !prevTile.isTransparent());
			            	   gameView.tileUserDiscarded.startAnimation(anim);
			                   gameView.setUserDiscarded(discard);
			               } else if(turn == 2)
			               {
			            	   Tile discard = new Tile(prevTile.getColour(), prevTile.getValue(), !prevTile.isTransparent());
			            	   gameView.tileOp1Discarded.startAnimation(anim);
			            	   gameView.setTileOp1Discarded(discard);
			               } else if(turn == 3)
			               {
			            	   Tile discard = new Tile(prevTile.getColour(), prevTile.getValue(), !prevTile.isTransparent());
			                   gameView.tileOp2Discarded.startAnimation(anim);
			            	   gameView.setTileOp2Discarded(discard);
			               }
			            }
			         }
			    });
			}
		}).start();
		
		// Returns the tile straight away. The pile repaint happens later, after drawSleepDuration.
		return previousDiscard;
	}
	
	/**
	 * Peeks without removing the tile and returns null when the pile is empty. As a side effect it
	 * marks the top tile as not transparent.
	 */
	public Tile previousPlayerDiscardedTile()
	{
		Player previousPlayer = getPlayers().get(previousPlayerTurn());
		
		Tile previousDiscard = null;
		if (!previousPlayer.getDiscardedTileList().isEmpty())
		{
			previousDiscard = previousPlayer.getDiscardedTileList().peek();
			previousDiscard.setTransparent(false);
		}
		
		return previousDiscard;
	}
	
	/**
	 * Dealer.dealTile removes the tile from the bank at once. The thread skips the wait when turn
	 * is 0, and turn is read when the thread runs, not when the draw is made.
	 */
	public Tile drawTileFromBank()
	{
		// get bank card...
		Tile card = Dealer.dealTile(getTileSet().getTileList());
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// wait for anim...
				if(turn != 0)
				{
					try {
						Thread.sleep(drawSleepDuration);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				gameView.txtOp1Name.post(new Runnable(){		
					@Override
			         public void run(){
						// The bank size is read on the UI thread, so it reflects any draws made
						// during the wait.
						gameView.setRemainingTileCount(getTileSet().getTileList().size());
						gameView.tileStackView.startAnimation(anim);
			         }
			    });
			}
		}).start();
		
		return card;
	}
    
    public void nextTurn()
    {
    	thatsYourTurn();
    }
    
    /**
     * Synchronized on this Game. When the bank is empty, a new round starts through playRound
     * without finishRound, so no scores are added and handCount does not change. Otherwise, for
     * example, turn 3 moves to 0 and seat 0 plays.
     */
    private synchronized void thatsYourTurn()
    {
    	if(getTileSet().getTileList().size() > 0)
        {
	    	turn = (turn + 1) % 4;
	    	determineTurn();
	        getPlayers().get(turn).play();
        } else {
        	GeneralHelper.makeToast(R.string.empty_tilebank, gameView);
        	playRound();
        }
    }
    
    /**
     * Starts one thread per call, for the seat in turn. For the human, the hand penalty text is
     * hidden at once and the indicator appears after 750 ms. For the other seats the indicator
     * switch is posted with no wait.
     */
    private void determineTurn()
    {
    	if(turn == 0)
    	{
    		gameView.textViewHumanHandPenalty.setVisibility(View.INVISIBLE);
    		new Thread(new Runnable() {
				
				@Override
				public void run()
				{
			        try {
						Thread.sleep(750);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			        
			        if(gameView.uiUpdateAllowed)
			        {
			        	gameView.txtOp1Name.post(new Runnable(){
							
					         @Override
					         public void run(){
					            gameView.userIndicator.setVisibility(View.VISIBLE);
					            gameView.op1Indicator.setVisibility(View.INVISIBLE);
					            gameView.op2Indicator.setVisibility(View.INVISIBLE);
					            gameView.op3Indicator.setVisibility(View.INVISIBLE);
					         }
					    });
			        }
				}
			}).start();
    	}
    	
    	if(turn == 1)
    	{
    		new Thread(new Runnable() {
				
				@Override
				public void run()
				{
			        if(gameView.uiUpdateAllowed)
			        {
			        	gameView.txtOp1Name.post(new Runnable(){
							
					         @Override
					         public void run(){
					            gameView.userIndicator.setVisibility(View.INVISIBLE);
					            gameView.op1Indicator.setVisibility(View.VISIBLE);
					            gameView.op2Indicator.setVisibility(View.INVISIBLE);
					            gameView.op3Indicator.setVisibility(View.INVISIBLE);
					         }
					    });
			        }
				}
			}).start();
    	}
    	
    	if(turn == 2)
    	{
    		new Thread(new Runnable() {
				
				@Override
				public void run()
				{
			        if(gameView.uiUpdateAllowed)
			        {
			        	gameView.txtOp2Name.post(new Runnable(){
							
					         @Override
					         public void run(){
					            gameView.userIndicator.setVisibility(View.INVISIBLE);
					            gameView.op1Indicator.setVisibility(View.INVISIBLE);
					            gameView.op2Indicator.setVisibility(View.VISIBLE);
					            gameView.op3Indicator.setVisibility(View.INVISIBLE);
					         }
					    });
			        }
				}
			}).start();
    	}
    	
    	if(turn == 3)
    	{
    		new Thread(new Runnable() {
				
				@Override
				public void run()
				{
			        if(gameView.uiUpdateAllowed)
			        {
			        	gameView.txtOp3Name.post(new Runnable(){
							
					         @Override
					         public void run(){
					            gameView.userIndicator.setVisibility(View.INVISIBLE);
					            gameView.op1Indicator.setVisibility(View.INVISIBLE);
					            gameView.op2Indicator.setVisibility(View.INVISIBLE);
					            gameView.op3Indicator.setVisibility(View.VISIBLE);
					         }
					    });
			        }
				}
			}).start();
    	}
    }
    
    private void passTurn()
    {
    	// For example, a starting seat of 3 becomes 0 for the next round.
    	startUpTurn = (startUpTurn + 1) % 4;
    }
    
    /**
     * Returns true only when the current hand is the last one; handCount then goes back to 1.
     * Otherwise handCount increments and false is returned. Either way the new value is shown.
     */
    public boolean checkHandCount()
    {
    	boolean isFinished = false;
    	if(handCount == BankoScoreBoard.maxHandCount)
    	{
    		handCount = 1;
    		isFinished = true;
    	} else {
    		handCount++;
    	}
    	
    	gameView.setHandCountText(handCount);
    	
    	return isFinished;
    }
    
    /**
     * Scores are refreshed first. When checkHandCount reports the last hand, the champions are
     * named, achievements and analytics are updated, and the result dialog is shown. Otherwise the
     * next round starts.
     */
    public void finishRound()
    {
    	setBankoScores();
    	
    	if(checkHandCount())
    	{
    		List<Integer> championIndexList = determineWhoIsTheChampion();
    		
    		String championName = "";
    		// Each name is followed by ", ". The human is shown by the signed-in user name when
    		// the API client is connected and that name is not null.
    		for(int i = 0; i < championIndexList.size(); i++)
    		{
	    		if(gameView.getApiClient() != null && gameView.getApiClient().isConnected()
	    				&& championIndexList.get(i) == getHumanPlayerTurn())
				{
    				if(gameView.getUserName() != null)
    					championName += gameView.getUserName() + ", ";
    				else
    					championName += getPlayers().get(championIndexList.get(i)).getName() + ", ";
		    	} else {
		    		championName += getPlayers().get(championIndexList.get(i)).getName()+ ", ";
		    	}
	    		
	    		SharedPreferences sharedPreferences = gameView.getSharedPreferences(
                        "HS_SHARED_PREF", Context.MODE_PRIVATE);
	    		
	    		// Achievements and the win event are recorded only when the human is the sole
	    		// champion. A shared win does not count.
	    		if(championIndexList.get(i) == humanPlayerTurn && championIndexList.size() == 1)
                {
					// if human is the only winner...
	    			if(!sharedPreferences.getBoolean("HS_CONS_GAME_WINNER", false))
                    {
                        gameView.unlockAchievements(gameView.getResources().getString(R.string.achievement_game_winner));
                        
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("HS_CONS_GAME_WINNER", true);
                        editor.commit();
                    }
	    			
	                // The increment call is made while the stored count is 10 or less. For
	                // example, a stored 10 still calls it and stores 11, and later wins skip it.
	                int stepData = sharedPreferences.getInt("HS_CONS_WIN_10_GAMES", 0);
	                    
                    if(stepData <= 10)
                    {
                    	gameView.incrementMilitaryRank(gameView.getResources().getString(R.string.achievement_win_10_games_));
                        stepData += 1;
                        
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("HS_CONS_WIN_10_GAMES", stepData);
                        editor.commit();
                    }
                    
                    AnalyticsHelper.Companion.reportEvent(AnalyticsEvents.WIN_GAME, AnalyticsHelper.Companion.getInstance(context));
                }
    		}
    		
    		// Removes only the final character. For example, "Ali, Sen, " becomes "Ali, Sen,",
    		// which keeps the last comma.
    		if(championName.length() > 0)
    			championName = championName.substring(0, championName.length() - 1);
    		
    		final CustomizeDialog resultDialog = new CustomizeDialog(gameView);
    		
            TextView textWinnerName = (TextView) resultDialog.findViewById(R.id.textWinnerName);
            ListView listViewHandPenaltiesEndGame = (ListView) resultDialog.findViewById(R.id.listViewHandPenaltiesEndGame);
            Button okeyButton = (Button) resultDialog.findViewById(R.id.okey_button);
            Button okeyCancelButton = (Button) resultDialog.findViewById(R.id.okey_cancel_button);
            
            // When the display language equals the turkishLanguage resource and the champion text
            // is "Sen," (ignoring case), an "n" is appended after the game_finished text.
            if(gameView.getString(R.string.turkishLanguage).equals(Locale.getDefault().getDisplayLanguage()) 
            		&& championName.equalsIgnoreCase("Sen,")
            		)
            {
              textWinnerName.setText(championName + " " + gameView.getString(R.string.game_finished) + "n");
            } else {
              textWinnerName.setText(championName + " " + gameView.getString(R.string.game_finished));
            }
            
            // The font is loaded from assets each time a dialog is built.
            Typeface face = Typeface.createFromAsset(gameView.getAssets(), "fonts/myriad_pro_regular.otf");
            textWinnerName.setTypeface(face);
            okeyButton.setTypeface(face);
            okeyCancelButton.setTypeface(face);
            
            List<ScoreItem> scoreItemList = new ArrayList<ScoreItem>();
            for(int i = 0; i < getPlayers().size(); i++)
    		{
    			Player p = getPlayers().get(i);
    			ScoreItem item = new ScoreItem(p.getName(), p.getBankoScore(), 0);
    			scoreItemList.add(item);
    		}
    		
    		// The order comes from ScoreItem's own compareTo.
    		Collections.sort(scoreItemList);
    		
    		PenaltyAdapter pa = new PenaltyAdapter(gameView, scoreItemList, PenaltyAdapter.TYPE_DIALOG);
            listViewHandPenaltiesEndGame.setAdapter(pa);
            
            // Submits the human's final score to the end-of-game leaderboard.
            gameView.loadScoreOfLeaderBoardEndGame(getPlayers().get(getHumanPlayerTurn()).getBankoScore());
            
            // The rating prompt is requested only when the new total equals
            // OkeyBankoConstants.appRate exactly, so later games do not request it again.
            prefs.setUserTotalGameCount(prefs.getTotalGameCount() + 1);
            if(prefs.getTotalGameCount() == OkeyBankoConstants.appRate)
            {
            	appRate();
            }
            
            resultDialog.show();
            // The listener is attached after show. Dismissing the dialog, for example with the
            // cancel button, restarts the whole game.
            resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					gameView.restartGame();
				}
			});
            
    	} else {
    		playRound();
    	}
    }
    
    /**
     * Two passes: the first finds the highest score, the second collects every seat holding it.
     * For example, scores {120, 85, 120, 40} give [0, 2].
     */
    private List<Integer> determineWhoIsTheChampion()
    {
    	List<Integer> converge = new ArrayList<Integer>();
    	
    	int maxScore = Integer.MIN_VALUE;
        for(int i = 0; i < players.size(); i++)
        {
            if(players.get(i).getBankoScore() > maxScore)
            {
                maxScore = players.get(i).getBankoScore();
            }
        }
        
        for(int i = 0; i < players.size(); i++)
        {
            if(players.get(i).getBankoScore() == maxScore)
            {
                converge.add(i);
            }
        }
        
        return converge;
    }
	
	public void setBankoScores()
	{
		// The array has four slots, and index i matches the seat number, so this depends on the
		// game having four players.
		int[] scores = new int[4];
		for(int i = 0; i < players.size(); i++)
		{
			scores[i] = players.get(i).getBankoScore();
		}
		gameView.setBankoScores(scores);
	}
    
    /* / ROUND... */    
    
    
    
    /* PLAYER... */

    private void clearGame()
    {
    	// unset lists...
    	gameView.clearAll();
    	// The discard list is static, so this clears it for every Game. The new TileSet is empty
    	// until setupRound calls generateTileSet.
    	Game.discardedTileList.clear();

    	setTileSet(new TileSet());
    	// Each seat gets an empty hand and an empty discard pile, and tileDraw is reset. Computer
    	// dummy flags are cleared so the reassignment below starts from none.
    	for(int i = 0; i < getPlayers().size(); i++)
    	{
    		getPlayers().get(i).setTileList(new ArrayList<Tile>());
    		getPlayers().get(i).getDiscardedTileList().clear();
    		getPlayers().get(i).tileDraw = false;
    		
    		if(players.get(i) instanceof ComputerPlayer)
        	{
        		((ComputerPlayer) players.get(i)).setDummy(false);
        	}
    	}
    	
    	int dummyPlayerCount = 0;
    	// Copies seats 1 to 3 and shuffles them, so the dummy seats change at random each round.
    	// The level-to-count mapping matches the one in the constructor.
    	List<Player> pList = new ArrayList<Player>(players.subList(1, players.size()));
    	// set player as dummy (lowest adaptive level)...
    	Collections.shuffle(pList);
    	
    	switch (gameView.adaptiveLevel) 
        {
		case 0:
			dummyPlayerCount = 0;
			break;
			
		case 1:
			dummyPlayerCount = 1;
			break;
			
		case 2:
			dummyPlayerCount = 2;
			break;
			
		case 3:
			dummyPlayerCount = 2;
			break;
		}
    	
    	// Casts each seat to ComputerPlayer, which requires seats 1 to 3 to be computer players.
    	for(int i = 0; i < pList.size(); i++)
    	{
    		if(dummyPlayerCount > 0)
        	{
    			((ComputerPlayer) pList.get(i)).setDummy(true);
            	dummyPlayerCount--;
        	}
    	}
    	
    	((HumanPlayer) getPlayers().get(0)).faceUpEnabled = true;
    }
    
    public void setTileSet(TileSet tileSet)
	{
		this.tileSet = tileSet;
	}

	public TileSet getTileSet()
	{
		return tileSet;
	}
    
    public int getTurn()
	{
		return turn;
	}

	public void setTurn(int turn)
	{
		this.turn = turn;
	}
	
	public void setPlayers(List<Player> players)
	{
		this.players = players;
	}

	public List<Player> getPlayers()
	{
		return players;
	}
	
	public void setHumanPlayerTurn(int humanPlayerTurn)
	{
		this.humanPlayerTurn = humanPlayerTurn;
	}
	
	public int getHumanPlayerTurn()
	{
		return humanPlayerTurn;
	}
	
	public void setJoker(Tile joker)
	{
		this.joker = joker;
	}

	public Tile getJoker()
	{
		return joker;
	}
	
	/**
	 * Adds to the static list shared by all instances.
	 */
	public void addDiscardedTile2List(Tile tile)
	{
		discardedTileList.add(tile);
	}
	
	/**
	 * Replaces the static list, so every Game sees the new list.
	 */
	public void setDiscardedTileList(List<Tile> discardedTileList)
	{
		Game.discardedTileList = discardedTileList;
	}

	public List<Tile> getDiscardedTileList()
	{
		return discardedTileList;
	}
    
    /* / PLAYER... */
	
	public void setUseFaceUpTilePointInGame(boolean useFaceUpTilePointInGame)
	{
		this.useFaceUpTilePointInGame = useFaceUpTilePointInGame;
	}

	public boolean isUseFaceUpTilePointInGame()
	{
		return useFaceUpTilePointInGame;
	}
	
	/**
	 * With auto-grouping on, passing true calls onShake to group the tiles, and passing false does
	 * nothing. With it off, passing true starts accelerometer listening if the device supports it,
	 * and passing false stops listening if it is active. The flag is stored last.
	 */
	public void setFirstRound(boolean isFirstRound)
	{
		if(autoGroupedTiles)
		{
			// group tiles automatically at the start of the round...
			if(isFirstRound)
			{
				gameView.onShake();
			}
		} else {
			if (AccelerometerManager.isSupported() && isFirstRound)
            {
				//start listening to accelerometer
    			AccelerometerManager.startListening(gameView);
            } else if(!isFirstRound && AccelerometerManager.isListening())
            {
            	AccelerometerManager.stopListening();
            }
		}
    	
    	this.isFirstRound = isFirstRound;
	}
	
	public boolean isFirstRound()
	{
		return isFirstRound;
	}
	
	public void setAutoGroupedTiles(boolean autoGroupedTiles)
	{
		this.autoGroupedTiles = autoGroupedTiles;
	}

	public boolean isAutoGroupedTiles()
	{
		return autoGroupedTiles;
	}
	
	public int addFinishBonus(Player player, int multiplication)
	{
		// For example, a multiplication of 2 adds finishingBonus × 2. The bonus is logged in the
		// penalty list with type 1, added to the score and returned.
		int finishBonus = BankoScoreBoard.finishingBonus * multiplication;
		ScoreItem sp = new ScoreItem(player.getName(), finishBonus, 1);
		gameView.scoreItemList.add(sp);
		gameView.penaltyAdapter.notifyDataSetChanged();
		
		player.setBankoScore(player.getBankoScore() + finishBonus);
		
		return finishBonus;
	}
	
	public int addFaceUpBonus(Player player)
	{
		// Unlike the finish bonus and the penalties, this bonus is added to the score without a
		// penalty-list entry.
		int faceUpPoint = BankoScoreBoard.faceUpBonus * faceUpTilePoint;
		player.setBankoScore(player.getBankoScore() + faceUpPoint);
		
		return faceUpPoint;
	}
	
	public void addPenaltyToComputerPlayers(int multiplier)
	{
		// computer curse only 1/2 of base card point...
		final int onePieceOfCurse = multiplier / 2;
		
		for(Player player : getPlayers())
		{
			if(!player.equals(getPlayers().get(getHumanPlayerTurn())))
			{
				int point = 0;
				int type = -1;
				// Every seat except the human is cast to ComputerPlayer. Type 0 marks a zero
				// penalty and -1 any other amount, and the point is added to the score.
				point = onePieceOfCurse * ((ComputerPlayer) player).calculateMyPenalty();
				
				if(point == 0)
				{
					type = 0;
				}
				ScoreItem sp = new ScoreItem(player.getName(), point, type);
				gameView.scoreItemList.add(sp);
				gameView.penaltyAdapter.notifyDataSetChanged();
				player.setBankoScore(player.getBankoScore() + point);
			}
		}
	}
	
	/**
	 * Same as the one-argument version, but exceptalbePlayer is also skipped, so that player gets
	 * no penalty entry.
	 */
	public void addPenaltyToComputerPlayers(Player exceptalbePlayer, int multiplier)
	{
		// computer curse only 1/2 of base card point...
		final int onePieceOfCurse = multiplier / 2;
		
		for(Player player : getPlayers())
		{
			if(!player.equals(getPlayers().get(getHumanPlayerTurn())) && !player.equals(exceptalbePlayer))
			{
				int point = 0;
				int type = -1;
				point = onePieceOfCurse * ((ComputerPlayer) player).calculateMyPenalty();
				
				if(point == 0)
				{
					type = 0;
				}
				ScoreItem sp = new ScoreItem(player.getName(), point, type);
				gameView.scoreItemList.add(sp);
				gameView.penaltyAdapter.notifyDataSetChanged();
				player.setBankoScore(player.getBankoScore() + point);
			}
		}
	}
	
	/**
	 * Scans the board tiles into runs of visible tiles. A run ends at a transparent slot, at the
	 * halfway index where the second row starts, and at the last slot. For example, 8 slots
	 * [A,B,_,C,D,E,_,_] give closedSpan [2,1,2] and 5 open tiles.
	 */
	public int addPenaltyToHumanPlayer(int multiplier)
	{
		// curse only 1/2 of base card point...
		final int onePieceOfCurse = multiplier / 2;
		
		// find my closed card self...
		List<Integer> closedSpan = new ArrayList<Integer>();
		List<Tile> myOpenTiles = new ArrayList<Tile>();
		int count = 0;
		for(int i = 0; i < gameView.iadp.getTiles().size(); i++)
		{
			if(count != 0 && i == (gameView.iadp.getTiles().size() / 2))
			{
				closedSpan.add(count);
				count = 0;
			}
			
			if(!gameView.iadp.getTiles().get(i).isTransparent())
			{
				count++;
				myOpenTiles.add(gameView.iadp.getTiles().get(i));
			} else if(gameView.iadp.getTiles().get(i).isTransparent() && count != 0)
			{
				closedSpan.add(count);
				count = 0;
			}
			
			if(count != 0 && i == gameView.iadp.getTiles().size() - 1)
			{
				closedSpan.add(count);
				count = 0;
			}
		}
		// / find my closed card self...
		
		HumanPlayer player = (HumanPlayer) getPlayers().get(getHumanPlayerTurn());
		
		// The half multiplier scales the penalty HumanPlayer computes from the open tiles, the run
		// lengths and the joker. The result is logged, added to the score and returned.
		int point = onePieceOfCurse * player.calculateMyPenalty(myOpenTiles, closedSpan, getJoker(), true);
		
		int type = -1;
		if(point == 0)
		{
			type = 0;
		}
		
		ScoreItem sp = new ScoreItem(player.getName(), point, type);
		gameView.scoreItemList.add(sp);
		gameView.penaltyAdapter.notifyDataSetChanged();
		
		player.setBankoScore(player.getBankoScore() + point);
		
		return point;
	}
	
	/**
	 * Uses the same run scan as addPenaltyToHumanPlayer. It returns the raw penalty without
	 * halving it, logging it or changing the score.
	 */
	public int detectHumanInstantPenalty()
    {
		// find my closed card self...
        List<Integer> closedSpan = new ArrayList<Integer>();
        List<Tile> myOpenTiles = new ArrayList<Tile>();
        int count = 0;
        for(int i = 0; i < gameView.iadp.getTiles().size(); i++)
        {
            if(count != 0 && i == (gameView.iadp.getTiles().size() / 2))
            {
                closedSpan.add(count);
                count = 0;
            }
            
            if(!gameView.iadp.getTiles().get(i).isTransparent())
            {
                count++;
                myOpenTiles.add(gameView.iadp.getTiles().get(i));
            } else if(gameView.iadp.getTiles().get(i).isTransparent() && count != 0)
            {
                closedSpan.add(count);
                count = 0;
            }
            
            if(count != 0 && i == gameView.iadp.getTiles().size() - 1)
            {
                closedSpan.add(count);
                count = 0;
            }
        }
        // / find my closed card self...
        
        return ((HumanPlayer) getPlayers().get(getHumanPlayerTurn())).calculateMyPenalty(myOpenTiles, closedSpan, getJoker(), true);
    }

	public int getHandCount() {
		return handCount;
	}

	public void setHandCount(int handCount) {
		this.handCount = handCount;
	}
	
	public void appRate()
    {
		// With install days, launch times and remind interval all set to 0, AppRate's conditions
		// are met straight away. context is the game screen passed to the constructor, which is
		// why the Activity cast below works.
		AppRate.with(context)
        .setInstallDays(0)
        .setLaunchTimes(0)
        .setRemindInterval(0)
        .setShowLaterButton(true)
        .setDebug(false)
        .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
            @Override
            public void onClickButton(int which) {
                // Logs only which button was pressed. No other action is taken.
                Log.d(Game.class.getName(), Integer.toString(which));
            }
        })
        .monitor();

// Show a dialog if meets conditions
		AppRate.showRateDialogIfMeetsConditions((Activity) context);
    }
}
