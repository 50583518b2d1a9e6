/*
 * Compound view showing a styled text label and a button; tapping the button opens a full-screen
 * dialog whose content comes from PrivacyPolicyManager.getPrivacyPolicyLayout. The isDialogShowing
 * flag links the button handler and the dialog's cancel listener, so only one dialog opens at a
 * time. The flag is set true after show and cleared only through cancellation, which
 * closeClickListener triggers by calling cancel on the current dialog.
 */
package belrenex.privacypolicylib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PrivacyHelperButton extends RelativeLayout {
    /**
     * True between show and cancel; it blocks repeated taps from stacking dialogs.
     */
    private boolean isDialogShowing ;
    private View rootView ;
    private TextView privacyPolicyTextButton ;
    private Button button ;
    private Dialog dialog ;

    /**
     * Passed into the policy layout as its close and accept handler; it cancels whichever dialog
     * was created last, so it must only fire after a tap has built one.
     */
    OnClickListener closeClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            dialog.cancel();
        }
    };

    public PrivacyHelperButton(Context context) {
        super(context);
        init(context) ;
        isDialogShowing = false ;
    }

    public PrivacyHelperButton(final Context context, AttributeSet attrs){
        super(context,attrs);
        init(context) ;
        isDialogShowing = false ;
    }

    private void init(Context context){
        rootView = inflate(context,R.layout.button_privacy_helper,this);
        Typeface faceBold = Typeface.createFromAsset(context.getAssets(),"fonts/myriad_pro_bold.otf") ;
        privacyPolicyTextButton = (TextView) rootView.findViewById(R.id.textButton) ;
        privacyPolicyTextButton.setText(R.string.button_title);
        privacyPolicyTextButton.setTypeface(faceBold);
        button = (Button) rootView.findViewById(R.id.button) ;
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while a dialog is open; a fresh dialog and layout are built for
                // each opening.
                if(!isDialogShowing) {
                    RelativeLayout rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.privacy_policy_main_layout, null, false); ;
                    // The policy layout is built with the view's own context and added into the
                    // wrapper layout inflated just above.
                    RelativeLayout ppLayout = PrivacyPolicyManager.getPrivacyPolicyLayout(getContext(), closeClickListener);
                    rootLayout.addView(ppLayout);
                    dialog = new Dialog(context, R.style.CustomDialogTheme);
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // Window features must be requested before setContentView, so this call has to
                    // stay ahead of the next line.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(rootLayout);
                    // Resetting the flag here covers both the close listener and a system back
                    // press, since either one cancels the dialog.
                    dialog.setOnCancelListener(new Dialog.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface d) {
                            isDialogShowing = false;
                        }
                    });
                    dialog.show();
                    isDialogShowing = true;
                }
            }
        });
    }
}
