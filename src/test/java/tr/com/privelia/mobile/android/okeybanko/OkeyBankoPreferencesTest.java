/*
 * Tests open OkeyBankoPreferences with the intent the menu's settings button starts, then check
 * which entries exist, the version summary and the player 1 title. They edit player 1 through its
 * dialog and follow the stored name through the screen's reload into the PreferencesModel of the
 * menu's next game. The studio entry is checked both with a browser available and with none. tap
 * works like a user's click: it finds an entry's list position, clicks it and runs the posted
 * work.
 */
package tr.com.privelia.mobile.android.okeybanko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tr.com.privelia.mobile.android.okeybanko.model.PreferencesModel;

/**
 * The settings screen opened from the menu: its entries, a new player name the menu's next game
 * uses, the version and the studio entry.
 */
@RunWith(RobolectricTestRunner.class)
public class OkeyBankoPreferencesTest {

    /** Taps the entry in the screen's list, as a user does. */
    private static void tap(OkeyBankoPreferences screen, String key) {
        ListView list = screen.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The adapter holds the same Preference objects that findPreference returns, so an
            // identity compare finds the entry's list position, which cannot be assumed from the
            // XML order.
            if (adapter.getItem(i) == screen.findPreference(key)) {
                // A click with a null view, position i and id 0 is enough for the list to run the
                // entry's click handling. Idling then lets dialogs and started activities appear.
                list.performItemClick(null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when the key is not an item of the list.
        fail("no entry " + key);
    }

    @Test
    public void newPlayerNameReachesTheNextGame() {
        ActivityController<OkeyBankoMenu> menuController = Robolectric.buildActivity(OkeyBankoMenu.class).setup();
        OkeyBankoMenu menu = menuController.get();
        Intent open = OkeyBankoMenuTest.clickAndWait(menu, R.id.btnSettings);
        OkeyBankoPreferences screen = Robolectric.buildActivity(OkeyBankoPreferences.class, open).setup().get();

        for (String key : new String[]{"player1", "ToStartLevel", "ToStartColor", "ToStartPointerNewVersion",
                "GameSpeed", "ToStartSleepMode", "AutoGroupTiles", "SoundEffects", "obssPref", "versionInfo"}) {
            assertNotNull(key, screen.findPreference(key));
        }
        // justOneTime must stay out of the screen while the other keys are shown.
        assertNull(screen.findPreference("justOneTime"));
        // The version entry's summary is the app's version name.
        assertEquals("1.3.1", screen.findPreference("versionInfo").getSummary());
        assertEquals(menu.getString(R.string.defaultPlayerNameOne), screen.findPreference("player1").getTitle());

        tap(screen, "player1");
        ((EditTextPreference) screen.findPreference("player1")).getEditText().setText("Deniz");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Deniz", PreferenceManager.getDefaultSharedPreferences(screen).getString("player1", null));
        // After saving, the screen starts a new copy of itself; building from that intent shows
        // the new name as the entry's title.
        Intent reload = shadowOf(screen).getNextStartedActivity();
        OkeyBankoPreferences again = Robolectric.buildActivity(OkeyBankoPreferences.class, reload).setup().get();
        assertEquals("Deniz", again.findPreference("player1").getTitle());

        // Cycling the menu through restart and resume makes it read preferences again before Start
        // builds the next game's model.
        menuController.pause().stop().restart().start().resume();
        Intent game = OkeyBankoMenuTest.clickAndWait(menu, R.id.btnStart);
        assertEquals("Deniz", ((PreferencesModel) game.getSerializableExtra("prefsList")).getPlayer1Name());
    }

    @Test
    public void studioEntryOpensBrowserOrToasts() {
        OkeyBankoPreferences screen = Robolectric.buildActivity(OkeyBankoPreferences.class).setup().get();
        tap(screen, "obssPref");
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The studio entry opens an http URL with ACTION_VIEW.
        assertEquals("http", browser.getData().getScheme());

        // With unresolved intents now throwing, no browser exists and the screen shows
        // unknown_error as a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(screen, "obssPref");
        assertEquals(screen.getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
    }
}
