/*
 * Robolectric tests drive OkeyBankoMenu through its buttons, the options menu, the Play Games
 * connection callbacks and a remote-config update dialog, checking the intents it starts, the
 * dialogs and toasts it shows and the BaseActivity.SH_AUTO_LOGIN_STATE flag in the
 * "HS_SHARED_PREF" file. That flag is the state shared between tests and activity instances: tests
 * write it before building a menu so the new instance starts signed out, and read it back after
 * clicks. Much of the menu's work is delayed on the main looper, so tests advance its clock with
 * idle before asserting. clickAndWait is static and package-visible because the preferences and
 * game-services tests reach their screens through it.
 */
package tr.com.privelia.mobile.android.okeybanko;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import tr.com.privelia.mobile.android.okeybanko.model.PreferencesModel;

/**
 * The menu: its buttons, sign in and out, contact us and the forced-update dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class OkeyBankoMenuTest {

    /**
     * Advances the paused main looper's clock by ms and runs every task due within that window,
     * which is how the click animation and the sign-in callbacks get to finish.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks a menu button and returns the intent started once the click animation ended. */
    static Intent clickAndWait(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Nothing may start at the click itself; if the menu started its screen at once, this
        // fails. The 500 ms idle that follows covers the click animation.
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(500);
        // getNextStartedActivity removes the intent it returns, so the next call sees the next
        // start; null here means nothing was started within 500 ms.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void buttonsOpenTheirScreens() {
        ActivityController<OkeyBankoMenu> controller = Robolectric.buildActivity(OkeyBankoMenu.class).setup();
        OkeyBankoMenu menu = controller.get();

        Intent game = clickAndWait(menu, R.id.btnStart);
        assertEquals(OkeyBankoGameScreen.class.getName(), game.getComponent().getClassName());
        // With fresh preferences the menu fills the model itself: three opponent names drawn from
        // R.array.gameNames, player 1 as the default name, and level "2".
        PreferencesModel prefs = (PreferencesModel) game.getSerializableExtra("prefsList");
        List<String> names = Arrays.asList(menu.getResources().getStringArray(R.array.gameNames));
        List<String> drawn = Arrays.asList(prefs.getPlayer2Name(), prefs.getPlayer3Name(), prefs.getPlayer4Name());
        assertTrue(names.containsAll(drawn));
        // The set of the three drawn names has size 3 only when no name was drawn twice.
        assertEquals(3, new HashSet<>(drawn).size());
        assertEquals(menu.getString(R.string.defaultPlayerNameOne), prefs.getPlayer1Name());
        assertEquals("2", prefs.getLevel());

        // Parallel arrays: button ids[i] must start the activity screens[i].
        int[] ids = {R.id.btnSettings, R.id.btnHelp, R.id.show_gameservices};
        Class<?>[] screens = {OkeyBankoPreferences.class, OkeyBankoHelp.class, ShowGameServices.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), clickAndWait(menu, ids[i]).getComponent().getClassName());
        }

        View logo = menu.findViewById(R.id.imageViewMenu);
        logo.performClick();
        // The logo click turns it to 90 degrees about X at once; after 1500 ms it is back at 0.
        // Both checks allow 0.01 of float error.
        assertEquals(90f, logo.getRotationX(), 0.01f);
        idle(1500);
        assertEquals(0f, logo.getRotationX(), 0.01f);
        // Drives the menu through pause, stop and destroy so its teardown runs within the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void signInAndOutThroughTheButtons() {
        // commit writes synchronously, so the menu built on the next line already reads auto-login
        // as off.
        RuntimeEnvironment.getApplication().getSharedPreferences("HS_SHARED_PREF", 0).edit()
                .putBoolean(BaseActivity.SH_AUTO_LOGIN_STATE, false).commit();
        OkeyBankoMenu menu = Robolectric.buildActivity(OkeyBankoMenu.class).setup().get();
        // Lets any sign-in work posted during setup run, so the signed-out check below is not made
        // too early.
        idle(100);
        View signIn = menu.findViewById(R.id.sign_in_button);
        View signOut = menu.findViewById(R.id.sign_out_button);
        assertFalse(menu.isSignedIn());
        assertEquals(View.VISIBLE, signIn.getVisibility());

        signIn.performClick();
        // The click stores auto-login as on at once, but the signed-in state and the button swap
        // only appear after the looper has run.
        assertTrue(menu.getSharedPreferences("HS_SHARED_PREF", 0).getBoolean(BaseActivity.SH_AUTO_LOGIN_STATE, false));
        idle(100);
        assertTrue(menu.isSignedIn());
        assertEquals(View.GONE, signIn.getVisibility());
        assertEquals(View.VISIBLE, signOut.getVisibility());

        signOut.performClick();
        // The default of true makes a missing key fail the check; sign-out takes effect without
        // any idle.
        assertFalse(menu.getSharedPreferences("HS_SHARED_PREF", 0).getBoolean(BaseActivity.SH_AUTO_LOGIN_STATE, true));
        assertFalse(menu.isSignedIn());
        assertEquals(View.VISIBLE, signIn.getVisibility());
        assertEquals(View.GONE, signOut.getVisibility());

        // A new menu reads the stored false flag and stays signed out, so sign-out persists beyond
        // the instance.
        OkeyBankoMenu next = Robolectric.buildActivity(OkeyBankoMenu.class).setup().get();
        idle(100);
        assertFalse(next.isSignedIn());
    }

    @Test
    public void failedConnectionGoesThroughBaseGameUtils() {
        OkeyBankoMenu menu = Robolectric.buildActivity(OkeyBankoMenu.class).setup().get();
        // Gives the ConnectionResult a resolution, so the menu has an IntentSender to start.
        PendingIntent resolution = PendingIntent.getActivity(menu, 0, new Intent("sign-in"), PendingIntent.FLAG_IMMUTABLE);
        menu.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, resolution));
        // A failure with a resolution makes the menu start that resolution for a result with
        // RC_SIGN_IN; the shadow records the last such request.
        assertEquals(menu.RC_SIGN_IN, shadowOf(menu).getLastIntentSenderRequest().requestCode);

        // the resolution was cancelled: error dialog, auto-login off
        menu.onActivityResult(menu.RC_SIGN_IN, Activity.RESULT_CANCELED, null);
        assertEquals(menu.getString(R.string.signin_failure),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The default of true makes this pass only if the cancel wrote false.
        assertFalse(menu.getSharedPreferences("HS_SHARED_PREF", 0).getBoolean(BaseActivity.SH_AUTO_LOGIN_STATE, true));
    }

    @Test
    public void signingInWithoutANetworkFailsWithTheAppsMessage() {
        RuntimeEnvironment.getApplication().getSharedPreferences("HS_SHARED_PREF", 0).edit()
                .putBoolean(BaseActivity.SH_AUTO_LOGIN_STATE, false).commit();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Keeps the current network so it can be put back at 149; a null active network makes the
        // device look offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        OkeyBankoMenu menu = Robolectric.buildActivity(OkeyBankoMenu.class).setup().get();
        menu.findViewById(R.id.sign_in_button).performClick();
        idle(100);
        // Offline, the sign-in click ends in an alert with signin_other_error, and the sign-in
        // button stays visible.
        assertEquals(menu.getString(R.string.signin_other_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(menu.isSignedIn());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.sign_in_button).getVisibility());

        // With the network restored, the same instance signs in on the next click, so an earlier
        // failure does not block a retry.
        shadowOf(cm).setActiveNetworkInfo(online);
        menu.findViewById(R.id.sign_in_button).performClick();
        idle(100);
        assertTrue(menu.isSignedIn());
    }

    @Test
    public void contactUsSendsMailOrShowsRedToast() {
        OkeyBankoMenu menu = Robolectric.buildActivity(OkeyBankoMenu.class).setup().get();
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(menu).clickMenuItem(R.id.splash_contact_us));
        Intent mail = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{menu.getString(R.string.mail_to)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(menu.getString(R.string.mail_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The mail body starts with mail_body and carries the app's version name, 1.3.1.
        assertTrue(body.startsWith(menu.getString(R.string.mail_body)) && body.contains("1.3.1"));

        // From here on, startActivity throws for any intent no installed activity resolves; the
        // mail send hits that case and the menu shows the error toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(menu).clickMenuItem(R.id.splash_contact_us);
        assertEquals(menu.getString(R.string.mail_client_error), ShadowToast.getTextOfLatestToast());
        // The cast assumes the toast's view background is a ColorDrawable; its colour must be
        // plain red.
        assertEquals(Color.RED, ((ColorDrawable) ShadowToast.getLatestToast().getView().getBackground()).getColor());
    }

    @Test
    public void aServedForcedUpdateAsksOnlyForAnotherVersion() throws Exception {
        // These server values are static and outlive the test, so the finally resets the force
        // flag.
        FirebaseRemoteConfig.setServerValue("android_force_update", true);
        FirebaseRemoteConfig.setServerValue("android_force_update_current_version", "2.0.0");
        FirebaseRemoteConfig.setServerValue("android_force_update_store_url", "https://store.example/okey");
        try {
            // The splash as the launcher starts it, then the menu it opens.
            Intent toMenu = OkeyBankoSplashTest.menuIntent(Robolectric.buildActivity(OkeyBankoSplash.class).setup().get());
            OkeyBankoMenu menu = Robolectric.buildActivity(OkeyBankoMenu.class, toMenu).setup().get();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(100);
            // The positive button opens the served store URL with ACTION_VIEW.
            Intent store = shadowOf(menu).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://store.example/okey", store.getDataString());

            // A second menu from the same intent shows the dialog again; its negative button
            // finishes that menu.
            OkeyBankoMenu other = Robolectric.buildActivity(OkeyBankoMenu.class, toMenu).setup().get();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle(100);
            assertTrue(other.isFinishing());

            FirebaseRemoteConfig.setServerValue("android_force_update_current_version", "1.3.1");
            // Clears the recorded latest dialog, so a null afterwards proves the menu showed none
            // when the served version equals the app's 1.3.1.
            ShadowDialog.reset();
            Robolectric.buildActivity(OkeyBankoMenu.class, toMenu).setup();
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            // Only the force flag is reset; the version and URL values stay as last set.
            FirebaseRemoteConfig.setServerValue("android_force_update", false);
        }
    }
}
