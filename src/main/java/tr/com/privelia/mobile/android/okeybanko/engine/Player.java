/*
 * Base class for a seat at the table. It holds the hand, banko score, turn number and a stack of
 * this player's own discards, and it forwards draw requests to the Game, adding each drawn tile to
 * the hand. Subclasses supply play, discardTile and allowDiscardTile to drive a turn. The game and
 * screen references are transient, so a deserialized player has them null.
 */
package tr.com.privelia.mobile.android.okeybanko.engine;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.Serializable;
import java.util.List;
import java.util.Stack;

import tr.com.privelia.mobile.android.okeybanko.OkeyBankoGameScreen;

public abstract class Player implements Serializable {

	public transient Game game;
	private int bankoScore;
	private String name;
	/**
	 * Not created by the constructor; setTileList must run before drawing, discarding or toString,
	 * which all use the list directly.
	 */
	private List<Tile> tileList;
	public transient OkeyBankoGameScreen gameView;
	public boolean tileDraw;
	private int turn;
	private int id;
	public GoogleApiClient mGoogleApiClient;
	private Stack<Tile> discardedTileList;

	
    /**
     * Public and not assigned anywhere in this class.
     */
    public List<Tile> uiBindedTileList;
    
	public Player(Game game, GoogleApiClient apiClient,
			OkeyBankoGameScreen gameView, int blankoScore, String name, int id) {
		super();
		this.game = game;
		this.gameView = gameView;
		mGoogleApiClient = apiClient;
		this.bankoScore = blankoScore;
		setName(name);
		this.id = id;
		setDiscardedTileList(new Stack<Tile>());
	}
	
	public List<Tile> getTileList() {
		return tileList;
	}

	public void setTileList(List<Tile> tileList) {
		this.tileList = tileList;
	}

	/**
	 * Removes one equal tile from the hand before any joker replacement, so the lookup matches the
	 * tile as it was held. The tile is then pushed onto this player's stack and also added to the
	 * static Game.discardedTileList shared by all players.
	 */
	public void discardedTile(Tile tile, boolean replaceGravity) {
		getTileList().remove(tile);
		if (replaceGravity)
			Utility.replaceJoker(tile, getGame().getJoker());
		getDiscardedTileList().push(tile);
		Game.discardedTileList.add(tile);
	}

	public String toString() {
		String str = "";
		for (int i = 0; i < tileList.size(); i++) {
			// Each tile is followed by " - ", including the last one.
			str += String.valueOf(tileList.get(i)) + " - ";
		}
		return str;
	}

	/**
	 * @return the banko score
	 */
	public int getBankoScore() {
		return bankoScore;
	}

	/**
	 * @param point
	 *            the banko score to set
	 */
	public void setBankoScore(int point) {
		this.bankoScore = point;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	public abstract void discardTile();

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	public OkeyBankoGameScreen getGameView() {
		return gameView;
	}

	public Game getGame() {
		return game;
	}

	/**
	 * @param turn
	 *            the turn to set
	 */
	public void setTurn(int turn) {
		this.turn = turn;
	}

	/**
	 * @return the turn
	 */
	public int getTurn() {
		return turn;
	}

	public abstract void allowDiscardTile();

	public void addTile2List(Tile tile) {
		tileList.add(tile);
	}

	/**
	 * The Game supplies the tile and this player appends it to the hand; the bank draw below works
	 * the same way.
	 */
	public Tile drawTileFromPreviousPlayer() {
		Tile tile = game.drawTileFromPreviousPlayer();
		tileList.add(tile);
		return tile;
	}

	public Tile previousPlayerDiscardedTile() {
		return game.previousPlayerDiscardedTile();
	}

	public Tile drawTileFromBank() {
		Tile tile = game.drawTileFromBank();
		tileList.add(tile);
		return tile;
	}

	public abstract void play();

	public void setDiscardedTileList(Stack<Tile> discardedTileList) {
		this.discardedTileList = discardedTileList;
	}

	public Stack<Tile> getDiscardedTileList() {
		return discardedTileList;
	}

	/**
	 * A tile equal to TileSet.createFalseJoker() is charged at the real value of the given joker.
	 * For example, tiles worth 3 and 9 plus a false joker, with a joker worth 7, total 19.
	 */
	public int getTileTotal(List<Tile> tileList, Tile joker) {
		int point = 0;
		for (Tile t : tileList)
			point += t.equals(TileSet.createFalseJoker()) ? joker.getRealValue() : t.getRealValue();
		return point;
	}

}
