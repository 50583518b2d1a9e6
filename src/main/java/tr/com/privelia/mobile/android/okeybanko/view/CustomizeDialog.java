/*
 * Shows the dialog_endgame layout over an OkeyBankoGameScreen in a dialog with no title and a
 * transparent background. The achievements button only works when the game's API client is
 * connected. The ok and cancel buttons both close the dialog and advance a rating counter, and
 * cancel also finishes the activity. The achievements button opens ShowGameServices and leaves the
 * dialog open.
 */
package tr.com.privelia.mobile.android.okeybanko.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import tr.com.privelia.mobile.android.okeybanko.OkeyBankoGameScreen;
import tr.com.privelia.mobile.android.okeybanko.R;
import tr.com.privelia.mobile.android.okeybanko.ShowGameServices;
import tr.com.privelia.mobile.android.okeybanko.util.RatePreferences;

public class CustomizeDialog extends Dialog implements android.view.View.OnClickListener{
	OkeyBankoGameScreen mActivity;
	private Button okButton, cancelButton;
	private  ImageButton show_acvhievements_dialog;
	public CustomizeDialog(OkeyBankoGameScreen a) {
		super(a);
		mActivity=a;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.dialog_endgame);
		
		okButton = (Button) findViewById(R.id.okey_button);
		okButton.setOnClickListener(this);
		cancelButton = (Button)findViewById(R.id.okey_cancel_button);
		cancelButton.setOnClickListener(this);
		show_acvhievements_dialog=(ImageButton)findViewById(R.id.show_acvhievements_dialog);
		// When there is no client or it is not connected, the button keeps whatever visibility the
		// layout gives it and gets no click listener.
		if(mActivity.getApiClient()!=null && mActivity.getApiClient().isConnected()){
		show_acvhievements_dialog.setVisibility(View.VISIBLE);
		show_acvhievements_dialog.setOnClickListener(this);
	
		}
		
		
	}

	@Override
	public void onClick(View v) {

		// Only cancel reaches finish(true), and it runs before the dialog is dismissed below.
		if (v.getId() == okButton.getId() 
				||v.getId()==show_acvhievements_dialog.getId()) {
			
		} else {
			mActivity.finish(true);
		}
		// Achievements slides ShowGameServices in and skips the dismiss and the rating count,
		// while ok and cancel both take the else branch.
		if (v.getId()==show_acvhievements_dialog.getId()) {
			mActivity.startActivity(new Intent(mActivity, ShowGameServices.class));
			mActivity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		} else {
			dismiss();
			
			final RatePreferences rateNameSurname = new RatePreferences(mActivity);
			// A stored count of -1 turns counting off. Otherwise each close adds one, and every
			// tenth close shows the rate dialog: for example, 9 becomes 10, and 10 % 10 == 0.
			if (rateNameSurname.getCount() != -1) { 
				rateNameSurname.putCount(rateNameSurname.getCount() + 1); 
				if (rateNameSurname.getCount() != 0 && rateNameSurname.getCount() % 10 == 0) {
					rateNameSurname.showRateDialog(mActivity);
				}
				
			}
			
		}
		
	}
}
