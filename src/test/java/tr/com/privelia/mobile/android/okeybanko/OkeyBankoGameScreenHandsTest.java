/*
 * Robolectric tests that drive OkeyBankoGameScreen through drags, touches, key events and menu
 * clicks, and reuse the static helpers of OkeyBankoGameScreenTest for start-up, input and waiting.
 * finishHand is the shared path: after the draw it lays a winning rack and drops the odd tile on
 * the bank, then returns the finish score that the score checks multiply by 25. Each test starts a
 * screen with start("1") and then reads the result overlay, the score rows, the hand counter,
 * dialogs and started intents. When signInFresh runs first, the tests also read the leaderboard
 * and achievement results. prepare runs before every test and quiet after it.
 */
package tr.com.privelia.mobile.android.okeybanko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.com.privelia.mobile.android.okeybanko.OkeyBankoGameScreenTest.BANK;
import static tr.com.privelia.mobile.android.okeybanko.OkeyBankoGameScreenTest.OWN;
import static tr.com.privelia.mobile.android.okeybanko.OkeyBankoGameScreenTest.cell;
import static tr.com.privelia.mobile.android.okeybanko.OkeyBankoGameScreenTest.drag;
import static tr.com.privelia.mobile.android.okeybanko.OkeyBankoGameScreenTest.drawn;
import static tr.com.privelia.mobile.android.okeybanko.OkeyBankoGameScreenTest.game;
import static tr.com.privelia.mobile.android.okeybanko.OkeyBankoGameScreenTest.humanTurn;
import static tr.com.privelia.mobile.android.okeybanko.OkeyBankoGameScreenTest.idle;
import static tr.com.privelia.mobile.android.okeybanko.OkeyBankoGameScreenTest.seat;
import static tr.com.privelia.mobile.android.okeybanko.OkeyBankoGameScreenTest.sorted;
import static tr.com.privelia.mobile.android.okeybanko.OkeyBankoGameScreenTest.start;
import static tr.com.privelia.mobile.android.okeybanko.OkeyBankoGameScreenTest.str;
import static tr.com.privelia.mobile.android.okeybanko.OkeyBankoGameScreenTest.text;
import static tr.com.privelia.mobile.android.okeybanko.OkeyBankoGameScreenTest.tile;
import static tr.com.privelia.mobile.android.okeybanko.OkeyBankoGameScreenTest.touch;
import static tr.com.privelia.mobile.android.okeybanko.OkeyBankoGameScreenTest.waitUntil;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import tr.com.privelia.mobile.android.okeybanko.adapter.ImageAdapter;
import tr.com.privelia.mobile.android.okeybanko.adapter.TopScoresAdapter;
import tr.com.privelia.mobile.android.okeybanko.engine.ComputerPlayer;
import tr.com.privelia.mobile.android.okeybanko.engine.Game;
import tr.com.privelia.mobile.android.okeybanko.engine.Tile;
import tr.com.privelia.mobile.android.okeybanko.engine.TileSet;
import tr.com.privelia.mobile.android.okeybanko.engine.Utility;
import tr.com.privelia.mobile.android.okeybanko.model.ScoreItem;
import tr.com.privelia.mobile.android.okeybanko.model.ScoreItemGameServices;
import tr.com.privelia.mobile.android.okeybanko.util.ClientPreferences;
import tr.com.privelia.mobile.android.okeybanko.util.OkeyBankoConstants;
import tr.com.privelia.mobile.android.okeybanko.util.RatePreferences;
import tr.com.privelia.mobile.android.okeybanko.view.CustomizeDialog;

/**
 * Finishing hands (human and computer), the end of a game, the options menu,
 * the empty bank and what signing in adds. A finished rack is laid through the engine's public
 * setters (Player.setTileList and the screen's setUserBoard, as Game.dealTiles does), since a
 * dealt one is random; the finishing drop itself is a touch.
 */
@RunWith(RobolectricTestRunner.class)
public class OkeyBankoGameScreenHandsTest {

    @Before
    public void setUp() {
        OkeyBankoGameScreenTest.prepare();
    }

    @After
    public void tearDown() {
        OkeyBankoGameScreenTest.quiet();
    }

    /**
     * After the draw, lays runs of 4, 4, 3 and 3 in the three colours the joker does not use (so
     * no tile is a joker) and an odd tile in cell 18, then drops that tile on the bank. Returns the
     * finish score: 2, doubled by the colour rule for a red or black joker.
     */
    static int finishHand(OkeyBankoGameScreen a) {
        drawn(a);
        // The joker's colour decides which three colours are free for the runs and whether the
        // finish score is doubled.
        int jc = game(a).getJoker().getColour();
        int[] c = new int[3];
        // The loop skips the joker's colour and keeps the other three in order; for jc 2, c ends
        // up as {0, 1, 3}.
        for (int col = 0, i = 0; col < 4; col++) {
            if (col != jc) {
                c[i++] = col;
            }
        }
        // There are 28 rack cells. Cells 4, 9, 13 and 17 stay empty so that each run stands alone:
        // 0-3, 5-8, 10-12, 14-16.
        Tile[] cells = new Tile[28];
        for (int v = 0; v < 4; v++) {
            cells[v] = new Tile(c[0], v);
            cells[5 + v] = new Tile(c[1], v);
        }
        for (int v = 0; v < 3; v++) {
            cells[10 + v] = new Tile(c[2], v);
            // This second run reuses colour c[0] at values 6 to 8, with value 5 left out, so it
            // cannot join the 0-3 run of the same colour.
            cells[14 + v] = new Tile(c[0], 6 + v);
        }
        // Cell 18 holds the one odd tile, the 15th in the hand, and it is the tile that gets
        // dropped to finish.
        cells[18] = new Tile(c[1], 10);
        List<Tile> rack = new ArrayList<>(), hand = new ArrayList<>();
        for (Tile t : cells) {
            // Empty cells get transparent tiles so that the rack still has 28 entries; only real
            // tiles go into the player's hand list.
            if (t == null) {
                t = new Tile();
                t.setTransparent(true);
            } else {
                hand.add(t);
            }
            rack.add(t);
        }
        // Both the seat's tile list and the board have to change, because the engine checks the
        // hand while the screen draws and drags the board.
        seat(a, 0).setTileList(hand);
        a.setUserBoard(rack);
        idle();
        drag(a, cell(18), BANK);
        idle();
        // For example, jc 1 returns 2 and jc 3 returns 4.
        return jc == 0 || jc == 3 ? 4 : 2;
    }

    static View overlay(OkeyBankoGameScreen a) {
        return a.findViewById(R.id.gamefinished_layout);
    }

    static void tapOverlay(OkeyBankoGameScreen a) {
        touch(a, MotionEvent.ACTION_DOWN, new int[]{160, 300});
        touch(a, MotionEvent.ACTION_UP, new int[]{160, 300});
        idle();
    }

    static String handCount(int hand) {
        return str(R.string.gameStateLabel) + hand + "/5";
    }

    @Test
    public void droppingTheLastTileOnTheBankFinishesOnlyAValidHand() {
        OkeyBankoGameScreen a = start("1");
        drawn(a);
        // A dealt rack is not a finished one, so a drop on the bank is refused with a toast and
        // the overlay stays hidden.
        drag(a, cell(OkeyBankoGameScreenTest.cellWith(a, false)), BANK);
        assertEquals(str(R.string.not_suitable_tofinish), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, overlay(a).getVisibility());

        // Seat 1 is left holding only a dealt false joker, which the deal turns into the joker.
        Game g = game(a);
        Tile joker = g.getJoker();
        List<Tile> loose = new ArrayList<>(List.of(TileSet.createFalseJoker()));
        // replaceJoker turns the false joker into the real joker tile, so seat 1's only loose
        // points are the joker's value plus one.
        Utility.replaceJoker(loose, joker);
        seat(a, 1).setTileList(loose);
        int score = finishHand(a);
        List<Tile> hand = seat(a, 0).getTileList(), won = new ArrayList<>(hand);
        // Index 14 is the dropped tile: the four runs add 4 + 4 + 3 + 3 = 14 tiles ahead of it in
        // the hand list.
        won.remove(14);

        assertEquals(View.VISIBLE, overlay(a).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.gamescreen_layout).getVisibility());
        List<ScoreItem> rows = a.scoreItemList;
        assertEquals(4, rows.size());
        assertEquals("You", rows.get(0).getName());
        // With score 2 the human row shows 50; with the doubled score 4 it shows 100.
        assertEquals(25 * score, rows.get(0).getScore());
        // Computers pay half the finish score per point left loose; the joker counts its value.
        assertEquals(-(joker.getValue() + 1) * (score / 2), rows.get(1).getScore());
        assertEquals(String.valueOf(25 * score), text(a, R.id.txtUserScore));
        // The finish counter sits in its own SharedPreferences file, and after one finished hand
        // it reads 1.
        assertEquals(1, a.getSharedPreferences("HS_SHARED_PREF", 0).getInt("HS_CONS_FINISH_CNT", 0));
        assertEquals(String.valueOf(seat(a, 1).getBankoScore()), text(a, R.id.txtOp1Score));
        ImageAdapter shown = (ImageAdapter) ((GridView) a.findViewById(R.id.gridviewfinished)).getAdapter();
        // Both lists are sorted before the compare, so the grid may show the tiles in any order.
        assertEquals(sorted(won), sorted(shown.getTiles()));

        // Back on the overlay only closes it, and the next hand is dealt.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(View.GONE, overlay(a).getVisibility());
        assertFalse(a.isFinishing());
        // Closing the overlay moves the counter from 1/5 to 2/5 and clears the score rows for the
        // next hand.
        assertEquals(handCount(2), text(a, R.id.textViewHandCount));
        assertTrue(rows.isEmpty());
        // The new hand is a new list object, not the old one refilled, and the next line checks
        // that it holds at least 14 tiles.
        assertNotSame(hand, seat(a, 0).getTileList());
        assertTrue(seat(a, 0).getTileList().size() >= 14);
    }

    @Test
    public void aComputerThatFinishesItsHandOpensTheResult() {
        OkeyBankoGameScreen a = start("1");
        drawn(a);
        Game g = game(a);
        Tile joker = g.getJoker();
        // Seat 1 holds two sets of four and two of three, at values three apart that the joker
        // does not have; the bank keeps nothing that would join them or stand in for a tile.
        int low = joker.getValue() % 3 == 0 ? 1 : 0;
        List<Tile> sets = new ArrayList<>();
        // This builds sets of four at low and low+3 and sets of three at low+6 and low+9 from
        // colours 0-2, 14 tiles in all.
        for (int col = 0; col < 4; col++) {
            sets.add(new Tile(col, low));
            sets.add(new Tile(col, low + 3));
            if (col < 3) {
                sets.add(new Tile(col, low + 6));
                sets.add(new Tile(col, low + 9));
            }
        }
        ComputerPlayer first = (ComputerPlayer) seat(a, 1);
        // setDummy(false) and tileDraw = false are set directly on the ComputerPlayer before seat
        // 1's turn comes.
        first.setDummy(false);
        first.setTileList(sets);
        first.tileDraw = false;
        // Values low+6 and low+9, the joker and false jokers are removed from the bank so that a
        // draw cannot grow the sets of three.
        g.getTileSet().getTileList().removeIf(t -> t.getValue() == low + 6 || t.getValue() == low + 9
                || t.equals(joker) || t.equals(TileSet.createFalseJoker()));
        int k = 0;
        // The loop skips cells that are empty, hold the joker, hold colour 4, or hold a value that
        // could join seat 1's sets of three, so the discard cannot change seat 1's hand.
        while (tile(a, k).isTransparent() || tile(a, k).equals(joker) || tile(a, k).getColour() == 4
                || tile(a, k).getValue() == low + 6 || tile(a, k).getValue() == low + 9) {
            k++;
        }
        drag(a, cell(k), OWN);
        idle();

        // Once the drop and the idle are done, seat 1 has finished, as the toast with its name
        // shows.
        assertEquals(first.getName() + " " + str(R.string.hand_finished), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, overlay(a).getVisibility());
        List<ScoreItem> rows = a.scoreItemList;
        assertEquals(4, rows.size());
        int bonus = joker.getColour() == 0 || joker.getColour() == 3 ? 4 : 2;
        assertEquals(first.getName(), rows.get(0).getName());
        // The winning computer gets the same 25 times the finish score as a winning human.
        assertEquals(25 * bonus, rows.get(0).getScore());
        assertEquals("You", rows.get(3).getName());
        int penalty = rows.get(3).getScore();
        assertTrue(penalty < 0);
        tapOverlay(a);
        // Totals start at 0, so after the first hand the human's total equals this hand's negative
        // row.
        assertEquals(String.valueOf(penalty), text(a, R.id.txtUserScore));
        assertEquals(View.GONE, overlay(a).getVisibility());
        assertEquals(handCount(2), text(a, R.id.textViewHandCount));
    }

    @Test
    public void fiveHandsEndTheGameAndTheGameCountDrivesTheRatePrompts() {
        Context app = RuntimeEnvironment.getApplication();
        // The total starts at appRate - 1, so the game finished here brings it to appRate, and the
        // AppRate alert checked below appears.
        new ClientPreferences(app).setUserTotalGameCount(OkeyBankoConstants.appRate - 1);
        // The rate count starts at 9, and the close after this game is the tenth.
        new RatePreferences(app).putCount(9);
        OkeyBankoGameScreen a = start("1");
        for (int hand = 1; hand <= 5; hand++) {
            assertEquals(handCount(hand), text(a, R.id.textViewHandCount));
            // Each pass checks the counter, finishes the hand and taps the overlay away; after 5/5
            // the tap brings the end dialog instead of a sixth hand.
            finishHand(a);
            tapOverlay(a);
        }
        CustomizeDialog end = (CustomizeDialog) ShadowDialog.getLatestDialog();
        assertTrue(end.isShowing());
        assertEquals("You, " + str(R.string.game_finished),
                ((TextView) end.findViewById(R.id.textWinnerName)).getText().toString());
        assertEquals(4, ((ListView) end.findViewById(R.id.listViewHandPenaltiesEndGame)).getAdapter().getCount());
        // The achievements entry stays hidden because no sign-in was set up for this test.
        assertEquals(View.GONE, end.findViewById(R.id.show_acvhievements_dialog).getVisibility());
        assertEquals(OkeyBankoConstants.appRate, new ClientPreferences(app).getTotalGameCount());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // OK starts a new game; this tenth close also brings the own rate dialog.
        Game old = game(a);
        end.findViewById(R.id.okey_button).performClick();
        idle();
        assertFalse(end.isShowing());
        assertNotSame(old, game(a));
        assertEquals(handCount(1), text(a, R.id.textViewHandCount));
        assertEquals("0", text(a, R.id.txtUserScore));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.btnRate).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + a.getPackageName(), store.getDataString());
        // After rating, the count is stored as -1 so that the prompt is not offered again.
        assertEquals(-1, new RatePreferences(app).getCount());
    }

    @Test
    public void theEndDialogCancelLeavesAndTheRateDialogOffersLaterOrNoThanks() {
        OkeyBankoGameScreen a = start("1");
        RatePreferences rate = new RatePreferences(a);
        rate.putCount(20);
        rate.showRateDialog(a);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btnRemindMeLater).performClick();
        assertFalse(d.isShowing());
        // Remind me later closes the dialog and leaves the count at 20, so the counting goes on.
        assertEquals(20, rate.getCount());
        rate.showRateDialog(a);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNoThanks).performClick();
        assertEquals(-1, rate.getCount());

        CustomizeDialog end = new CustomizeDialog(a);
        end.show();
        // Cancel on the end dialog finishes the screen, with no new game started.
        end.findViewById(R.id.okey_cancel_button).performClick();
        assertTrue(a.isFinishing());
        // A stored -1 (rated or declined) stops the counting.
        assertEquals(-1, rate.getCount());
    }

    @Test
    public void theOptionsMenuSendsAMailOrStartsANewGame() {
        OkeyBankoGameScreen a = start("1");
        humanTurn(a);
        Game old = game(a);
        shadowOf(a).clickMenuItem(R.id.contact_us);
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(str(R.string.mail_to), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The feedback mail from the menu carries the human hand and the joker as text in the
        // body.
        assertTrue(body.contains("HP => " + seat(a, 0).getTileList()));
        assertTrue(body.contains("J => " + old.getJoker()));

        // checkActivities(true) makes Robolectric throw ActivityNotFoundException when no activity
        // resolves the intent, so the second mail attempt fails and the red error toast shows.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(a).clickMenuItem(R.id.contact_us);
        assertEquals(str(R.string.mail_client_error), ShadowToast.getTextOfLatestToast());
        assertEquals(Color.RED, ((ColorDrawable) ShadowToast.getLatestToast().getView().getBackground()).getColor());

        shadowOf(a).clickMenuItem(R.id.new_game);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // UI updates are switched off while the new game is built behind the progress dialog and
        // switched back on once it is closed.
        assertFalse(a.uiUpdateAllowed);
        // The new game is built off the main thread, so the test polls until both the game object
        // and the dialog have changed.
        waitUntil("the new game", () -> game(a) != old && !progress.isShowing());
        assertTrue(a.uiUpdateAllowed);
        assertEquals(handCount(1), text(a, R.id.textViewHandCount));
        assertTrue(seat(a, 0).getTileList().size() >= 14);
    }

    @Test
    public void aNewGameOverTheResultOverlayStartsAtTheFirstHand() {
        OkeyBankoGameScreen a = start("1");
        finishHand(a);
        assertEquals(View.VISIBLE, overlay(a).getVisibility());
        Game old = game(a);
        shadowOf(a).clickMenuItem(R.id.new_game);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitUntil("the new game", () -> game(a) != old && !progress.isShowing());
        assertEquals(View.GONE, overlay(a).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.gamescreen_layout).getVisibility());
        // The tap comes after the new game and must not advance the hand, so the counter stays at
        // 1/5.
        tapOverlay(a);
        assertEquals(handCount(1), text(a, R.id.textViewHandCount));
    }

    @Test
    public void anEmptyBankDealsTheHandAgain() {
        OkeyBankoGameScreen a = start("1");
        drawn(a);
        Game g = game(a);
        List<Tile> hand = seat(a, 0).getTileList();
        // With the bank emptied, the drop on OWN hits the empty-bank path.
        g.getTileSet().getTileList().clear();
        drag(a, cell(OkeyBankoGameScreenTest.cellWith(a, false)), OWN);
        idle();
        assertTrue(ShadowToast.showedToast(str(R.string.empty_tilebank)));
        assertNotSame(hand, seat(a, 0).getTileList());
        // Dealing again refills the bank and deals new hands, but the hand counter does not move.
        assertTrue(g.getTileSet().getTileList().size() > 30);
        assertEquals(handCount(1), text(a, R.id.textViewHandCount));
    }

    /** The stand-in's stores are static: start from empty ones, signed in on the next start. */
    static void signInFresh() throws Exception {
        // Reflection clears the static ENTRIES and BOARDS maps, so achievements and scores from
        // earlier tests do not carry over.
        for (Field store : new Field[]{Achievements.class.getDeclaredField("ENTRIES"),
                Leaderboards.class.getDeclaredField("BOARDS")}) {
            store.setAccessible(true);
            ((Map<?, ?>) store.get(null)).clear();
        }
        // commit() writes the auto-login flag at once, before the next start reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("HS_SHARED_PREF", 0).edit()
                .putBoolean(BaseActivity.SH_AUTO_LOGIN_STATE, true).commit();
    }

    static long leaderboardScore(OkeyBankoGameScreen a) {
        // The one-element array lets the callback lambda write the result; -1 stands for no score
        // recorded.
        long[] total = {-1};
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(a.getApiClient(), str(R.string.leaderboard_top_point_winners),
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .setResultCallback(r -> total[0] = r.getScore() == null ? -1 : r.getScore().getRawScore());
        // Idling delivers the result callback before the value is returned.
        idle();
        return total[0];
    }

    @Test
    public void aFirstLeaderboardScoreIsSentOnlyWithANetwork() throws Exception {
        signInFresh();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Signed in while online; the network drops before the hand is finished.
        OkeyBankoGameScreen a = start("1");
        // The network drops after start, so sign-in has already run when the hand is finished.
        shadowOf(cm).setActiveNetworkInfo(null);
        finishHand(a);
        assertEquals(-1, leaderboardScore(a));

        tapOverlay(a);
        shadowOf(cm).setActiveNetworkInfo(online);
        int score = finishHand(a);
        // The board holds only this hand's points, so the offline hand's score was not sent later.
        assertEquals(25 * score, leaderboardScore(a));
    }

    @Test
    public void signedInTheNameTopScoresLeaderboardSumAndRanksShow() throws Exception {
        signInFresh();
        Context app = RuntimeEnvironment.getApplication();
        String rank = app.getString(R.string.achievement_private), board = app.getString(R.string.leaderboard_top_point_winners);
        Uri image = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.drawable.black1);
        Achievements.define(rank, 1, image);
        Achievements.define(app.getString(R.string.achievement_private_first_class), 5, image);
        // On a device the system creates the provider Picasso declares; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);

        OkeyBankoGameScreen a = start("1");
        assertEquals("Local", a.txtUserName.getText().toString());
        // The board starts at 100, and the hand adds to it: with score 2 the total becomes 150.
        Games.Leaderboards.submitScoreImmediate(a.getApiClient(), board, 100);
        // As if four rank steps came before: this fifth one reloads the rank image.
        a.imageDownloadCount = 5;
        int score = finishHand(a);
        ImageView rankImage = a.findViewById(R.id.imageViewActiveAchievement);
        // Picasso decodes on its own threads and delivers in batches 200 ms apart.
        waitUntil("the rank image", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return rankImage.getDrawable() != null;
        });

        assertEquals(100 + 25 * score, leaderboardScore(a));
        ListView top = a.findViewById(R.id.listViewTopScores);
        assertEquals(View.VISIBLE, top.getVisibility());
        // The player's row is read from position 1, not position 0.
        ScoreItemGameServices first = (ScoreItemGameServices) top.getAdapter().getItem(1);
        assertEquals("Local Player", first.getName());
        assertEquals(100 + 25 * score, first.getScore());
        // A dots row drawn in a recycled row view shows no name or score of the row before.
        ScoreItemGameServices dots = new ScoreItemGameServices();
        dots.setDotState(true);
        TopScoresAdapter rows = new TopScoresAdapter(a, new ArrayList<ScoreItemGameServices>(Arrays.asList(first, dots)));
        // Row 0's view is passed back as the convertView for row 1, which is how a recycled view
        // is reused.
        View row = rows.getView(1, rows.getView(0, null, top), top);
        assertEquals("...", ((TextView) row.findViewById(R.id.textViewRank)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.textViewName)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.textViewScore)).getText().toString());
        int[] unlocked = {0};
        Games.Achievements.load(a.getApiClient(), false).setResultCallback(r -> {
            for (Achievement each : r.getAchievements()) {
                if (each.getAchievementId().equals(rank) && each.getState() == Achievement.STATE_UNLOCKED) {
                    unlocked[0]++;
                }
            }
        });
        idle();
        // Exactly one achievement with the rank id is unlocked after the finished hand.
        assertEquals(1, unlocked[0]);

        CustomizeDialog end = new CustomizeDialog(a);
        end.show();
        View achievements = end.findViewById(R.id.show_acvhievements_dialog);
        // Signed in, the end dialog shows the achievements entry, and tapping it starts
        // ShowGameServices.
        assertEquals(View.VISIBLE, achievements.getVisibility());
        achievements.performClick();
        assertEquals(ShowGameServices.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
