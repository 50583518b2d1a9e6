package tr.com.privelia.mobile.android.okeybanko.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import tr.com.privelia.mobile.android.okeybanko.R;

/**
 * Manages a {@link SharedPreferences} where user decides whether to rate the app.
 * Includes rate-after and no-thanks options.
 */
public class RatePreferences {

	private Context context;
	/**
	 * A count of -1 records that the user chose to rate or declined; "remind me later" keeps the
	 * stored count.
	 */
	private int counterForRate = 0;

	private static final String RATE_SHARED_PREFS = "Okey_Rate";

	private SharedPreferences rateSharedPrefs;

	private SharedPreferences.Editor prefsEditor;

	public RatePreferences(Context context) {
		this.context = context;
		rateSharedPrefs = context.getSharedPreferences(RATE_SHARED_PREFS,
                Context.MODE_PRIVATE);
		// One editor is kept and reused for every putCount call.
		prefsEditor = rateSharedPrefs.edit();
	}

	/**
	 * This method retrieves the game count value from SharedPreferences.
	 */
	public int getCount() {
		return rateSharedPrefs.getInt("count", 0);
	}

	/**
	 * This method adds the game count value to SharedPreferences.
	 *
	 * @param count - An integer value which is passed to SharedPreferences with
	 *              the key "count".
	 */
	public void putCount(int count) {
		prefsEditor.putInt("count", count);
		// commit() writes synchronously, so the value is on disk before the dialog is dismissed.
		prefsEditor.commit();
	}

	/**
	 * This method shows the rate dialog.
	 *
	 * @param context The current working context.
	 */
	public void showRateDialog(Context context) {
		// Show the dialog
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A fully transparent background lets the custom layout set the dialog's visible shape.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		dialog.setContentView(R.layout.dialog_rate_alert);
		dialog.show();

		// Rate it.
		Button rateButton = (Button) dialog.findViewById(R.id.btnRate);
		rateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// -1 is the same value used for "no thanks", so rating and declining are stored
				// the same way.
				counterForRate = -1;
				putCount(counterForRate);

                final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // The market: URI opens the store app. If no activity handles it,
                    // startActivity throws ActivityNotFoundException and the web store page is
                    // opened instead.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                dialog.dismiss();
			}
		});
		dialog.show();

		// Remind me later.
		Button laterButton = (Button) dialog.findViewById(R.id.btnRemindMeLater);
		laterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// set count to the current count.
				counterForRate = getCount();
				// This writes back the count just read, so the stored value does not change.
				putCount(counterForRate);
				dialog.dismiss();
			}
		});
		dialog.show();

		Button noButton = (Button) dialog.findViewById(R.id.btnNoThanks);
		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				counterForRate = -1;
				putCount(counterForRate);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
