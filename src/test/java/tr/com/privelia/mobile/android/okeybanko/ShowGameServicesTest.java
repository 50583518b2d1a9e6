/*
 * The tests open ShowGameServices the way a user does, by clicking the menu's game-services button
 * and building the screen from the intent it started. Signed in, achievements and leaderboards
 * start Play Games intents for a result with codes 9500 and 9501. Signed out, both buttons only
 * toast. A result code of 10001 from Play Games signs the screen out and is stored, so the next
 * menu stays signed out. Back raises the static OkeyBankoConstants.fullScreenAdCounter, which
 * every test shares.
 */
package tr.com.privelia.mobile.android.okeybanko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import tr.com.privelia.mobile.android.okeybanko.util.OkeyBankoConstants;

/**
 * The Play Games screen opened from the menu: achievements and leaderboards when signed in, the
 * toast when not, and Back counting towards the interstitial.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowGameServicesTest {

    @Before
    public void resetCounter() {
        // The counter is static and keeps its value between tests, so it is zeroed first to make
        // the count of 1 exact.
        OkeyBankoConstants.fullScreenAdCounter = 0;
    }

    private static ShowGameServices open() {
        OkeyBankoMenu menu = Robolectric.buildActivity(OkeyBankoMenu.class).setup().get();
        Intent intent = OkeyBankoMenuTest.clickAndWait(menu, R.id.show_gameservices);
        ShowGameServices screen = Robolectric.buildActivity(ShowGameServices.class, intent).setup().get();
        // Gives the screen's sign-in work 100 ms to complete before any state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen;
    }

    @Test
    public void signedInOpensAchievementsAndLeaderboards() {
        ShowGameServices screen = open();
        assertTrue(screen.isSignedIn());
        screen.findViewById(R.id.btnAchievements).performClick();
        IntentForResult achievements = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(9500, achievements.requestCode);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", achievements.intent.getAction());
        screen.findViewById(R.id.btnLeaderboard).performClick();
        IntentForResult leaderboards = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(9501, leaderboards.requestCode);
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", leaderboards.intent.getAction());

        screen.onBackPressed();
        // One Back press adds one to the counter and finishes the screen.
        assertEquals(1, OkeyBankoConstants.fullScreenAdCounter);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSignOutInsidePlayGamesIsStoredForTheNextStart() {
        ShowGameServices screen = open();
        screen.findViewById(R.id.btnAchievements).performClick();
        // Returns result code 10001 with no data to the achievements request; the screen treats it
        // as a sign-out made inside Play Games.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 10001, null);
        assertFalse(screen.isSignedIn());
        OkeyBankoMenu next = Robolectric.buildActivity(OkeyBankoMenu.class).setup().get();
        // The new menu reads the stored flag and stays signed out after its start-up work has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(next.isSignedIn());
    }

    @Test
    public void signedOutShowsNotLoggedInToast() {
        RuntimeEnvironment.getApplication().getSharedPreferences("HS_SHARED_PREF", 0).edit()
                .putBoolean(BaseActivity.SH_AUTO_LOGIN_STATE, false).commit();
        ShowGameServices screen = open();
        for (int id : new int[]{R.id.btnAchievements, R.id.btnLeaderboard}) {
            // Clears the last toast so the check after each click refers only to that click.
            ShadowToast.reset();
            screen.findViewById(id).performClick();
            // the last start is still the menu's plain one: no Play Games screen opened
            assertEquals(-1, shadowOf(screen).peekNextStartedActivityForResult().requestCode);
            assertEquals(screen.getString(R.string.gameServiceNotLogin), ShadowToast.getTextOfLatestToast());
        }
    }
}
