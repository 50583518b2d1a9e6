/*
 * Robolectric tests that drive the privacy-policy views only through their public widgets. The
 * first test builds PrivacyHelperButton, checks its label text and font, and confirms that two
 * quick taps open one fullscreen dialog whose WebView loads the policy URL; it then closes that
 * dialog from the header and reopens it to close it with accept. The second test constructs
 * PrivacyPolicyHelper, which shows an AlertDialog with no separate show call, and checks its
 * title, its body text and the two links in it. It then confirms that the positive button only
 * closes the dialog and the negative button finishes the activity.
 */
package belrenex.privacypolicylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The bundled privacy-policy button and helper. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyLibraryTest {

    @Test
    public void buttonOpensOnePolicyDialogThatClosesAndAccepts() {
        // setup() takes the activity through its start-up lifecycle so that it can take a content
        // view and show dialogs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The layout line's path: the inflater calls the (Context, AttributeSet) constructor.
        PrivacyHelperButton helper = new PrivacyHelperButton(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(helper);
        TextView label = helper.findViewById(R.id.textButton);
        assertEquals(activity.getString(R.string.button_title), label.getText().toString());
        // The Robolectric shadow of the typeface keeps the asset path it was created from, so the
        // check compares that path, not the font's rendered look.
        assertEquals("fonts/myriad_pro_bold.otf",
                shadowOf(label.getTypeface()).getFontDescription().getFamilyName());

        helper.findViewById(R.id.button).performClick();
        // The second tap comes while the first dialog is still showing, and the count of shown
        // dialogs must stay at one.
        helper.findViewById(R.id.button).performClick();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The window flags are a bitmask, so the check masks out FLAG_FULLSCREEN and only needs
        // that bit to be set.
        assertTrue((dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        WebView page = dialog.findViewById(R.id.webView);
        // The expected URL is built in five parts: the link prefix, the host package name, the
        // privacy postfix, the localized lang string and the link ending.
        assertEquals(Constants.linkPrefix + activity.getPackageName() + Constants.privacyPolicyPostfix
                + activity.getString(R.string.lang) + Constants.endofLink, shadowOf(page).getLastLoadedUrl());

        dialog.findViewById(R.id.imageButtonCloseHeader).performClick();
        // Idling the main looper runs any queued work before the dialog state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        helper.findViewById(R.id.button).performClick();
        // getShownDialogs counts every dialog shown so far, so the closed one is included and the
        // reopened one makes two.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.acceptButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void helperShowsPolicyDialogAcceptClosesCancelLeaves() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The constructor itself shows the dialog, which is why the next line can read it back at
        // once.
        new PrivacyPolicyHelper(activity, "com.example.game");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.title),
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // The body is read as the first child of the custom panel that AlertDialog adds for a
        // custom view.
        TextView body = (TextView) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
        String text = body.getText().toString();
        for (int id : new int[] {R.string.subtitle, R.string.privacy_policy_line_1,
                R.string.privacy_policy_line_2, R.string.privacy_policy_line_3}) {
            assertTrue(text.contains(activity.getString(id)));
        }
        // The span order follows the text, so the terms link comes first and the privacy link
        // second; both share the lang and link-ending suffix.
        URLSpan[] links = ((Spanned) body.getText()).getSpans(0, text.length(), URLSpan.class);
        String end = activity.getString(R.string.lang) + Constants.endofLink;
        assertEquals(Constants.linkPrefix + "com.example.game" + Constants.tosPostfix + end, links[0].getURL());
        assertEquals(Constants.linkPrefix + "com.example.game" + Constants.privacyPolicyPostfix + end, links[1].getURL());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Accepting must leave the activity running; only the cancel path further down finishes
        // it.
        assertFalse(activity.isFinishing());

        new PrivacyPolicyHelper(activity, "com.example.game");
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.cancel),
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
