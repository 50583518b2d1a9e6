package tr.com.privelia.mobile.android.okeybanko.engine;

/**
 * Score constants for the Banko variant: hands in a game and the finish and face-up bonuses.
 */
public class BankoScoreBoard {
	public static final int maxHandCount = 5;
	public static final int faceUpBonus = 10;
	public static final int finishingBonus = 25;
}
