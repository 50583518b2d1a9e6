package tr.com.privelia.mobile.android.okeybanko.util;

import tr.com.privelia.mobile.android.okeybanko.R;

/**
 * Game-wide constants: tile pictures, the AppRate threshold and the shared ad counters.
 */
public class OkeyBankoConstants {

	/**
	 * Tile pictures per colour; index is the tile value 0..12, i.e. numbers 1..13.
	 */
	public static final int[] RED_TILES = {
			R.drawable.red1, R.drawable.red2, R.drawable.red3, R.drawable.red4,
			R.drawable.red5, R.drawable.red6, R.drawable.red7, R.drawable.red8,
			R.drawable.red9, R.drawable.red10, R.drawable.red11, R.drawable.red12,
			R.drawable.red13 };
	public static final int[] GREEN_TILES = {
			R.drawable.green1, R.drawable.green2, R.drawable.green3, R.drawable.green4,
			R.drawable.green5, R.drawable.green6, R.drawable.green7, R.drawable.green8,
			R.drawable.green9, R.drawable.green10, R.drawable.green11, R.drawable.green12,
			R.drawable.green13 };
	public static final int[] ORANGE_TILES = {
			R.drawable.orange1, R.drawable.orange2, R.drawable.orange3, R.drawable.orange4,
			R.drawable.orange5, R.drawable.orange6, R.drawable.orange7, R.drawable.orange8,
			R.drawable.orange9, R.drawable.orange10, R.drawable.orange11,
			R.drawable.orange12, R.drawable.orange13 };
	public static final int[] BLACK_TILES = {
			R.drawable.black1, R.drawable.black2, R.drawable.black3, R.drawable.black4,
			R.drawable.black5, R.drawable.black6, R.drawable.black7, R.drawable.black8,
			R.drawable.black9, R.drawable.black10, R.drawable.black11, R.drawable.black12,
			R.drawable.black13 };

	public static final int FAKE_JOKER = R.drawable.fake_joker;

	/**
	 * The empty (transparent) rack cell.
	 */
	public static final int CLEAR_PIECE = R.drawable.clear_piece;

	/**
	 * The finished-game count at which the AppRate prompt is shown.
	 */
	public static final int appRate = 3;

	/**
	 * Interstitial counters shared by the screens (an ad is tried when the count is a multiple
	 * of 4); the splash resets them.
	 */
	public static int fullScreenAdCounter = 0;
	public static int fullScreenAdShowGameServicesCounter = 0;
}
