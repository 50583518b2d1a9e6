/*
 * Shows a tip image in a dialog and advances a stored turn counter each time one is built. The
 * constructor reads TIP_TURN from the default SharedPreferences (1 when missing), shows tip1 for 1
 * or tip2 for 2, then stores the next turn and the show time; tapping the image dismisses the
 * dialog.
 */
package tr.com.privelia.mobile.android.okeybanko.util;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.util.Date;

import tr.com.privelia.mobile.android.okeybanko.R;

/**
 * Dialog, which displays some tips to the user.
 */
public class TipDialog extends Dialog {

	ImageView tipView;
	CheckBox chkDontShow;

	public TipDialog(Context context, int theme) {
		super(context, theme);

		setContentView(R.layout.dialog_tip);
		tipView = (ImageView) findViewById(R.id.tipView);

		setTitle("Tip of the day");

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor spe = sp.edit();

		int x = sp.getInt("TIP_TURN", 1);

		// Any other value, such as 3 after two showings, leaves the image unset, since the counter
		// keeps rising.
		switch (x) {
            case 1:
                tipView.setImageResource(R.drawable.tip1);
                break;
            case 2:
                tipView.setImageResource(R.drawable.tip2);
                break;
        }

		spe.putInt("TIP_TURN", x + 1);
		Date d = new Date();
		spe.putLong("TSHOWTIME", d.getTime());
		spe.commit();

		tipView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		tipView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return false;
			}
		});
	}
}
