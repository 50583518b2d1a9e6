/*
 * Serializable holder for user settings: difficulty level and game speed as strings, display and
 * behaviour switches, sound, up to four player names and a total game count. Each field is a plain
 * property with a getter and setter; strings stay null and booleans false until set.
 */
package tr.com.privelia.mobile.android.okeybanko.model;

import java.io.Serializable;

public class PreferencesModel implements Serializable {
	/**
	 * Keeping this id fixed lets previously serialized instances still be read after compatible
	 * field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String level;
	private boolean color;
	private boolean pointer;
	private String gameSpeed;
	private boolean sleepMode;
	/**
	 * Each player name is stored independently and stays null if never set.
	 */
	private String player1Name;
	private String player2Name;
	private String player3Name;
	private String player4Name;
	private boolean autoGroupTiles;
	private boolean soundEnabled;
	/**
	 * Starts at 0 and is read through getTotalGameCount.
	 */
	private int USER_TOTAL_GAME_COUNT = 0;

	public void setColor(boolean color) {
		this.color = color;
	}

	public boolean isColor() {
		return color;
	}

	public void setPointer(boolean pointer) {
		this.pointer = pointer;
	}

	public boolean isPointer() {
		return pointer;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLevel() {
		return level;
	}

	public String getPlayer1Name() {
		return player1Name;
	}

	public void setPlayer1Name(String player1Name) {
		this.player1Name = player1Name;
	}

	public String getPlayer2Name() {
		return player2Name;
	}

	public void setPlayer2Name(String player2Name) {
		this.player2Name = player2Name;
	}

	public String getPlayer3Name() {
		return player3Name;
	}

	public void setPlayer3Name(String player3Name) {
		this.player3Name = player3Name;
	}

	public String getPlayer4Name() {
		return player4Name;
	}

	public void setPlayer4Name(String player4Name) {
		this.player4Name = player4Name;
	}

	public void setSleepMode(boolean sleepMode) {
		this.sleepMode = sleepMode;
	}

	public boolean isSleepMode() {
		return sleepMode;
	}

	public void setGameSpeed(String gameSpeed) {
		this.gameSpeed = gameSpeed;
	}

	public String getGameSpeed() {
		return gameSpeed;
	}

	public void setAutoGroupTiles(boolean autoGroupTiles) {
		this.autoGroupTiles = autoGroupTiles;
	}

	public boolean isAutoGroupTiles() {
		return autoGroupTiles;
	}

	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}

	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	public int getTotalGameCount() {
		return USER_TOTAL_GAME_COUNT;
	}

	public void setTotalGameCount(int totalGameCount) {
		USER_TOTAL_GAME_COUNT=0;
	}
}
