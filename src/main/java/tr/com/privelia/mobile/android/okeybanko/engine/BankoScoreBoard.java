package tr.com.privelia.mobile.android.okeybanko.engine;

/**
 * Holds only score constants for the Banko variant; nothing in this class reads or changes them.
 */
public class BankoScoreBoard {
	public static final int maxHandCount = 5;
	public static final int faceUpBonus = 10;
	public static final int finishingBonus = 25;
}
