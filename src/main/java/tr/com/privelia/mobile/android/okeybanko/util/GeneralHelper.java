package tr.com.privelia.mobile.android.okeybanko.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import tr.com.privelia.mobile.android.okeybanko.R;
import tr.com.privelia.mobile.android.okeybanko.engine.Game;
import tr.com.privelia.mobile.android.okeybanko.engine.Player;

/**
 * Static helpers shared by the screens: toasts, network check, feedback mail and debug logging.
 */
public class GeneralHelper {

	private static final String TAG = "OBSS_OKEYBANKO";

	/**
	 * Logs the turn, joker and human hand as a warning tagged with the caller's line number.
	 * Called from touch handling, so any failure while reading the game is swallowed.
	 */
	public static void LOGW(Game game, int lineNumber) {
		try {
			Player human = game.getPlayers().get(game.getHumanPlayerTurn());
			Log.w(TAG, "line " + lineNumber + " turn=" + game.getTurn() + " joker=" + game.getJoker()
					+ " hand=" + human.getTileList());
		} catch (Exception e) {
			Log.w(TAG, "line " + lineNumber + " game state unavailable: " + e);
		}
	}

	/**
	 * The diagnostic part of the feedback mail, appended after R.string.mail_body.
	 */
	public static String generateMailBody(String version) {
		return "Version: " + version
				+ "\nDevice: " + Build.MODEL
				+ "\nAndroid: " + Build.VERSION.RELEASE;
	}

	/**
	 * True when the active network is connected.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Shows an error toast: white text on a red background.
	 */
	@SuppressWarnings("deprecation")
	public static void showRedToast(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(Color.RED);
		view.setPadding(24, 16, 24, 16);
		toast.setView(view);
		toast.show();
	}

	/**
	 * Shows the string resource; posted to the UI thread since the engine may call it from a
	 * worker thread.
	 */
	public static void makeToast(final int resId, final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Shows the player's name followed by the message resource, e.g. "Ali has finished the hand".
	 */
	public static void makeToast3(final String name, final int resId, final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, name + " " + activity.getString(resId),
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * The feedback mail (not a chooser, so callers catch ActivityNotFoundException when no mail
	 * app is installed).
	 */
	public static Intent getFeedbackMailIntent(Context context) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.mail_to)});
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.mail_subject));
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.mail_body) + generateMailBody(version));
		return intent;
	}
}
