/*
 * Runs OkeyBankoGameScreen under Robolectric and steers play as a user would. Each test starts the
 * activity with a PreferencesModel extra, idles the paused main looper, then sends touches through
 * the decor view at fixed board coordinates. Computer turns run off the main thread and post back,
 * so tests poll with waitUntil until the engine hands the turn back to seat 0, reading Game state
 * and private fields by reflection. Every started activity is kept in STARTED so tearDown can stop
 * its UI updates. Tests that rewrite hands or rack cells must keep the rack and the hand list in
 * step, which assertRackIsHand checks.
 */
package tr.com.privelia.mobile.android.okeybanko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import tr.com.privelia.mobile.android.okeybanko.engine.Board;
import tr.com.privelia.mobile.android.okeybanko.engine.ComputerPlayer;
import tr.com.privelia.mobile.android.okeybanko.engine.Game;
import tr.com.privelia.mobile.android.okeybanko.engine.HumanPlayer;
import tr.com.privelia.mobile.android.okeybanko.engine.Player;
import tr.com.privelia.mobile.android.okeybanko.engine.Tile;
import tr.com.privelia.mobile.android.okeybanko.engine.Utility;
import tr.com.privelia.mobile.android.okeybanko.model.PreferencesModel;
import tr.com.privelia.mobile.android.okeybanko.sound.SoundManager;
import tr.com.privelia.mobile.android.okeybanko.util.OkeyBankoConstants;
import tr.com.privelia.mobile.android.okeybanko.util.TipDialog;
import tr.com.privelia.mobile.android.okeybanko.view.TileView;

/**
 * The board, computer turns, the human's draw, rack and discard, the face-up
 * tile, keys and the error dialog. Moves are touches dispatched through the window at the board's
 * fixed pixel places (density 1), so onTouch gets them as the registered listeners do.
 */
@RunWith(RobolectricTestRunner.class)
public class OkeyBankoGameScreenTest {

    /**
     * Pixel centres of the bank stack, the face-up slot, the left player's discard pile and the
     * human's own discard slot, valid at density 1; drag and tap aim touches at these points.
     */
    static final int[] BANK = {120, 98}, FACE_UP = {200, 98}, LEFT = {45, 172}, OWN = {275, 172};
    /**
     * Holds every activity start() has built in the current test; quiet() empties it after each
     * test.
     */
    static final List<OkeyBankoGameScreen> STARTED = new ArrayList<>();
    /**
     * Down time of the gesture in progress: touch() sets it on ACTION_DOWN and reuses it for the
     * MOVE and UP that follow, so the three events form one gesture.
     */
    static long downTime;

    @Before
    public void setUp() {
        // Runs before any test builds its activity, so the screen reads these values when it is
        // created.
        prepare();
    }

    @After
    public void tearDown() {
        quiet();
    }

    /** Not a first open, no tip, not signed in, unless a test says so. */
    static void prepare() {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the values are in place before start() builds the
        // activity.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("firstOpen", false)
                .putInt("TIP_TURN", 3).commit();
        // The auto-login flag lives in a separate preferences file, keyed by BaseActivity's
        // constant.
        app.getSharedPreferences("HS_SHARED_PREF", 0).edit()
                .putBoolean(BaseActivity.SH_AUTO_LOGIN_STATE, false).commit();
    }

    /** Keeps sleeping computer threads of finished tests from posting into later ones. */
    static void quiet() {
        for (OkeyBankoGameScreen a : STARTED) {
            a.uiUpdateAllowed = false;
        }
        // Cleared so the list holds only the next test's activities; the face-up test also calls
        // quiet() itself between its retries.
        STARTED.clear();
    }

    /** The intent OkeyBankoMenu builds: its loadPreferences defaults, names from gameNames. */
    static OkeyBankoGameScreen start(String gameSpeed) {
        Context app = RuntimeEnvironment.getApplication();
        // The three opponents take the first three entries of gameNames, which
        // theDealFillsTheBoard checks against the name labels.
        String[] names = app.getResources().getStringArray(R.array.gameNames);
        PreferencesModel p = new PreferencesModel();
        p.setLevel("2");
        p.setColor(true);
        p.setPointer(true);
        // Tests pass "1" for quick play, "50" where the order of draw and discard delays matters,
        // and "1000" to keep the computers still while the deal is inspected.
        p.setGameSpeed(gameSpeed);
        p.setSleepMode(true);
        p.setAutoGroupTiles(true);
        p.setSoundEnabled(true);
        p.setPlayer1Name(app.getString(R.string.defaultPlayerNameOne));
        p.setPlayer2Name(names[0]);
        p.setPlayer3Name(names[1]);
        p.setPlayer4Name(names[2]);
        Intent i = new Intent(app, OkeyBankoGameScreen.class).putExtra("prefsList", p);
        // setup() takes the activity through create, start and resume, so the board is dealt and
        // drawn before it returns.
        OkeyBankoGameScreen a = Robolectric.buildActivity(OkeyBankoGameScreen.class, i).setup().get();
        STARTED.add(a);
        idle();
        return a;
    }

    static void idle() {
        // Runs every task already due on the paused main looper, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the looper before each check, so results that computer threads post get run; fails
     * naming what once the count passes its limit.
     */
    static void waitUntil(String what, BooleanSupplier done) {
        // Counted, since Robolectric's clock stands still while the test waits: about 10 s.
        for (int i = 0; ; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            // The limit is reached after 2001 checks; the sleep between them lets background
            // threads make progress in real time.
            if (i > 2000) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Game game(OkeyBankoGameScreen a) {
        return field(a, "game");
    }

    static Player seat(OkeyBankoGameScreen a, int i) {
        // Seat 0 is the human and seats 1 to 3 are computers; seat 3's pile is the one LEFT draws
        // from.
        return game(a).getPlayers().get(i);
    }

    static String text(OkeyBankoGameScreen a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void touch(OkeyBankoGameScreen a, int action, int[] at) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        // Metastate 0. The event goes to the decor view, so the hierarchy routes it to whichever
        // listener sits under that point, as a real touch would be routed.
        MotionEvent e = MotionEvent.obtain(downTime, now, action, at[0], at[1], 0);
        a.getWindow().getDecorView().dispatchTouchEvent(e);
        // Returns the event to the MotionEvent pool once dispatch has finished.
        e.recycle();
    }

    static void drag(OkeyBankoGameScreen a, int[] from, int[] to) {
        // One MOVE straight to the target, then UP there: the drop lands where the UP does.
        touch(a, MotionEvent.ACTION_DOWN, from);
        touch(a, MotionEvent.ACTION_MOVE, to);
        touch(a, MotionEvent.ACTION_UP, to);
    }

    static void tap(OkeyBankoGameScreen a, int[] at) {
        touch(a, MotionEvent.ACTION_DOWN, at);
        touch(a, MotionEvent.ACTION_UP, at);
    }

    /** Screen centre of rack cell k (14 columns of 22 x 32 px from (6, 236)). */
    static int[] cell(int k) {
        // Cell 15 is column 1, row 1, giving (39, 284); cell 27 is column 13, row 1, giving (303,
        // 284).
        return new int[]{17 + 22 * (k % 14), 252 + 32 * (k / 14)};
    }

    static Tile tile(OkeyBankoGameScreen a, int k) {
        // iadp holds the rack cells, 28 in the rack itself, with empty cells marked transparent.
        return a.iadp.getTiles().get(k);
    }

    static int cellWith(OkeyBankoGameScreen a, boolean empty) {
        // Returns the first of the 28 cells that is empty (empty true) or holds a tile (empty
        // false); if none qualifies, the test fails.
        for (int k = 0; k < 28; k++) {
            if (tile(a, k).isTransparent() == empty) {
                return k;
            }
        }
        throw new AssertionError("no such cell");
    }

    static List<String> sorted(List<Tile> tiles) {
        // getVisibleTileList drops the transparent placeholders. Sorting the strings makes the
        // comparison ignore order, but twins still count twice.
        return Utility.getVisibleTileList(tiles).stream().map(Tile::toString).sorted()
                .collect(Collectors.toList());
    }

    /** The hand list the engine keeps must hold the tiles the rack shows. */
    static void assertRackIsHand(OkeyBankoGameScreen a) {
        // Only the first 28 entries are rack cells. Duplicates must match too, so a move that
        // removed both twins from the hand would fail here.
        assertEquals(sorted(seat(a, 0).getTileList()), sorted(a.iadp.getTiles().subList(0, 28)));
    }

    static void humanTurn(OkeyBankoGameScreen a) {
        waitUntil("the human's turn", () -> game(a).getTurn() == 0);
    }

    /** The human's turn, after drawing from the bank unless the human opened the round. */
    static void drawn(OkeyBankoGameScreen a) {
        humanTurn(a);
        // An opener holding 15 may already discard, so no draw is made.
        if (!a.isDiscardAllowed()) {
            drag(a, BANK, cell(cellWith(a, true)));
            idle();
        }
    }

    static void discardAndWait(OkeyBankoGameScreen a) {
        // Throws the first occupied cell onto the own slot, then waits for play to go round the
        // computers and back to a human who must draw.
        drag(a, cell(cellWith(a, false)), OWN);
        waitUntil("the human's next draw", () -> game(a).getTurn() == 0 && !a.isDiscardAllowed());
    }

    /** A human turn that starts with the draw. */
    static void mustDraw(OkeyBankoGameScreen a) {
        humanTurn(a);
        // An opener starts with 15 and must discard first; after that discard and a full round,
        // the human's turn begins with a draw.
        if (a.isDiscardAllowed()) {
            discardAndWait(a);
        }
    }

    static boolean shows(TileView v, Stack<Tile> pile) {
        // An empty pile must show no drawable; otherwise the view must hold the top tile and show
        // an image for it.
        return pile.isEmpty() ? v.getDrawable() == null : pile.peek().equals(v.getTile()) && v.getDrawable() != null;
    }

    static void key(OkeyBankoGameScreen a, int code) {
        // Down then up, as a real press; idle lets any dialog or handler the key posts run.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
    }

    @Test
    public void theDealFillsTheBoard() {
        // Computers wait two seconds here, so the board is still as dealt.
        OkeyBankoGameScreen a = start("1000");
        Game g = game(a);
        String[] names = a.getResources().getStringArray(R.array.gameNames);
        assertEquals("You", a.txtUserName.getText().toString());
        assertEquals(names[0], a.txtOp1Name.getText().toString());
        assertEquals(names[1], a.txtOp2Name.getText().toString());
        assertEquals(names[2], a.txtOp3Name.getText().toString());
        // Computers holding the face-up tile show it at once for a bonus.
        int[] scores = {R.id.txtUserScore, R.id.txtOp1Score, R.id.txtOp2Score, R.id.txtOp3Score};
        for (int i = 0; i < 4; i++) {
            // A computer that showed the face-up tile may already have points. The human has not
            // played yet, so its label reads 0.
            assertEquals(String.valueOf(seat(a, i).getBankoScore()), text(a, scores[i]));
        }
        assertEquals("0", text(a, R.id.txtUserScore));
        // The label text followed by hand 1 of 5.
        assertEquals(str(R.string.gameStateLabel) + "1/5", text(a, R.id.textViewHandCount));
        // The bank label and the stack view both read 48 after the deal.
        assertEquals("48", text(a, R.id.txtRemainingTileCount));
        assertEquals("48", a.tileStackView.getText().toString());

        // The opener holds 15; a computer opener has already thrown one of them (its Hand keeps
        // its jokers aside).
        int opener = g.getTurn(), tiles = 0;
        for (int i = 0; i < 4; i++) {
            Player p = seat(a, i);
            // Computers keep jokers in their Hand apart from getTileList, so those are added back
            // to count what the seat holds.
            int held = p.getTileList().size() + (i == 0 ? 0 : ((ComputerPlayer) p).getHand().getJokerList().size());
            // Only a human opener still holds 15; a computer opener has already thrown down to 14.
            assertEquals(i == 0 && opener == 0 ? 15 : 14, held);
            tiles += held + p.getDiscardedTileList().size();
        }
        // 15 + 14 + 14 + 14 = 57 either way, since an opener's thrown tile moves from held to
        // discarded.
        assertEquals(57, tiles);
        Tile joker = g.getJoker();
        // The face-up tile is one value below the joker in its colour, wrapping: a joker of value
        // 0 gives face-up value 12.
        Tile faceUp = new Tile(joker.getColour(), (joker.getValue() + 12) % 13);
        // The drawable's source resource id shows which tile image the face-up view holds.
        assertEquals(faceUp.getImage(), shadowOf(((TileView) a.findViewById(R.id.tileFaceUp)).getDrawable())
                .getCreatedFromResId());

        // Auto-arrange is on: loose tiles first, then the groups Board finds.
        List<Tile> strip = Utility.cloneList(seat(a, 0).getTileList());
        Utility.replaceJoker(strip, joker);
        List<Tile> arranged = Board.shakeYourBody(strip, joker);
        Utility.replaceJoker(arranged, joker);
        assertEquals(arranged.toString(), a.iadp.getTiles().toString());
        assertRackIsHand(a);
    }

    @Test
    public void theFirstOpenShowsTheIntroPanelAndLaterOpensTheTip() {
        // Clearing the default preferences removes firstOpen and TIP_TURN, so this open counts as
        // the first.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        OkeyBankoGameScreen a = start("1");
        // idleFor moves the paused clock forward, so delayed posts such as showing the panel run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View panel = a.findViewById(R.id.relativeLayoutDifference);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The board takes no touches while the panel is up.
        assertNull(shadowOf((View) a.findViewById(R.id.gridview)).getOnTouchListener());
        a.findViewById(R.id.imageViewCloseDiff).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, panel.getVisibility());
        // Once the panel is closed, the activity itself becomes the gridview's touch listener.
        assertSame(a, shadowOf((View) a.findViewById(R.id.gridview)).getOnTouchListener());

        // The first open has stored its state, so the second shows no panel but does show the tip
        // dialog.
        OkeyBankoGameScreen b = start("1");
        assertEquals(View.GONE, b.findViewById(R.id.relativeLayoutDifference).getVisibility());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TipDialog && tip.isShowing());
    }

    @Test
    public void computersPlayUntilTheHumansTurnAndTheirPilesAreRedrawn() {
        // A pile is redrawn a draw delay after a take, the next turn starts a discard delay after:
        // 50 and 100 ms keep that order even on a busy machine.
        OkeyBankoGameScreen a = start("50");
        mustDraw(a);
        Game g = game(a);
        Tile joker = g.getJoker();
        ComputerPlayer first = (ComputerPlayer) seat(a, 1), second = (ComputerPlayer) seat(a, 2);
        Stack<Tile> firstPile = first.getDiscardedTileList();
        // The top of seat 1's pile before T is planted, or null if the pile is empty.
        Tile under = firstPile.isEmpty() ? null : firstPile.peek();

        // Seat 1 (a dummy) throws its first tile T; seat 2 holds a set of three that needs T, and
        // its other tiles stay four or more values away, so it takes T from seat 1's pile.
        int v = (joker.getValue() + 2) % 13, c = 0;
        while (new Tile(c, v).equals(under)) {
            c++;
        }
        first.setDummy(true);
        second.setDummy(false);
        // T goes into slot 0, the slot a dummy throws from first.
        first.getTileList().set(0, new Tile(c, v));
        List<Tile> hand = new ArrayList<>();
        // The three other colours of value v form a set that T completes.
        for (int col = 0; col < 4; col++) {
            if (col != c) {
                hand.add(new Tile(col, v));
            }
        }
        for (int i = 0; hand.size() < 14; i++) {
            // The remaining 11 tiles cycle colours 0, 1, 2, 3 in pairs of equal value: i = 0 to 10
            // gives values v+4 up to v+9.
            hand.add(new Tile(i % 2 + 2 * ((i / 2) % 2), (v + 4 + i / 2) % 13));
        }
        second.setTileList(hand);
        second.tileDraw = false;
        int firstPileSize = firstPile.size();

        // The human draws into the first empty cell, then discards, which hands play to the
        // computers.
        drag(a, BANK, cell(cellWith(a, true)));
        discardAndWait(a);
        // Seat 1 pushed T and seat 2 took it, so seat 1's pile is back to its earlier size.
        assertEquals(firstPileSize, firstPile.size());
        Player human = seat(a, 0);
        // Each view must show its pile's top, or nothing for an empty pile, once the redraws
        // posted after the take have run.
        waitUntil("the piles redrawn", () -> shows(a.tileUserDiscarded, human.getDiscardedTileList())
                && shows(a.tileOp1Discarded, firstPile) && shows(a.tileOp2Discarded, second.getDiscardedTileList())
                && shows(a.tileOp3Discarded, seat(a, 3).getDiscardedTileList()));
        // Only the human's turn arrow is visible.
        waitUntil("the arrow at the human", () -> a.userIndicator.getVisibility() == View.VISIBLE
                && a.op1Indicator.getVisibility() != View.VISIBLE && a.op2Indicator.getVisibility() != View.VISIBLE
                && a.op3Indicator.getVisibility() != View.VISIBLE);
        // Both draw sources are enabled again for the human's draw.
        assertTrue(a.tileStackView.isEnabled() && a.tileOp3Discarded.isEnabled());
    }

    @Test
    public void theHumanDrawsFromTheBankOrTheLeftPileAndIsToldToDrawFirst() {
        OkeyBankoGameScreen a = start("1");
        mustDraw(a);
        Game g = game(a);
        // Nothing has shaken yet, so neither draw source has had its pivot set.
        assertFalse(a.tileStackView.isPivotSet() || a.tileOp3Discarded.isPivotSet());
        // A discard before drawing is refused with a toast and shakes both draw sources.
        drag(a, cell(cellWith(a, false)), OWN);
        assertEquals(str(R.string.draw_tile), ShadowToast.getTextOfLatestToast());
        // YoYo sets the pivot of each view it starts shaking.
        assertTrue(a.tileStackView.isPivotSet() && a.tileOp3Discarded.isPivotSet());
        // The turn stays with the human, who still holds 14.
        assertEquals(0, g.getTurn());
        assertEquals(14, seat(a, 0).getTileList().size());

        int k = cellWith(a, true);
        drag(a, BANK, cell(k));
        idle();
        assertFalse(tile(a, k).isTransparent());
        assertTrue(a.isDiscardAllowed());
        assertEquals(15, seat(a, 0).getTileList().size());
        assertRackIsHand(a);
        // The bank label updates after the draw, so it is polled until it matches the engine's
        // count.
        waitUntil("the bank count", () -> text(a, R.id.txtRemainingTileCount)
                .equals(String.valueOf(g.getTileSet().getTileList().size())));

        discardAndWait(a);
        Stack<Tile> left = seat(a, 3).getDiscardedTileList();
        Tile top = left.peek();
        int size = left.size();
        k = cellWith(a, true);
        // Drawing from LEFT moves seat 3's top tile into cell k and pops it off the pile.
        drag(a, LEFT, cell(k));
        assertEquals(top, tile(a, k));
        assertEquals(size - 1, left.size());
        assertTrue(a.isDiscardAllowed());
        assertEquals(15, seat(a, 0).getTileList().size());
        assertRackIsHand(a);
        // The left pile's view then shows the new top, or nothing.
        assertTrue(shows(a.tileOp3Discarded, left));
    }

    @Test
    public void rackTilesMoveArrangeOnShakeAndTheJokerFlipsOnTap() {
        OkeyBankoGameScreen a = start("1");
        humanTurn(a);
        // The auto-arranged order, compared again after the shake.
        String arranged = a.iadp.getTiles().toString();
        int from = cellWith(a, false);
        Tile moved = tile(a, from);
        // Moving a tile to the last cell empties its source cell, while the hand list keeps the
        // same tiles.
        drag(a, cell(from), cell(27));
        assertTrue(tile(a, from).isTransparent());
        assertEquals(moved, tile(a, 27));
        assertRackIsHand(a);

        // onShake rearranges the rack, which returns to the order saved above.
        a.onShake();
        idle();
        assertEquals(arranged, a.iadp.getTiles().toString());

        // The round's joker replaces that tile, in the rack and in the hand.
        Tile joker = game(a).getJoker(), j = new Tile(joker.getColour(), joker.getValue());
        List<Tile> rack = new ArrayList<>(a.iadp.getTiles());
        // rack.set returns the tile it replaced, which is removed from the hand list; a fresh copy
        // of j is then added, so the hand still equals the rack.
        seat(a, 0).getTileList().remove(rack.set(from, j));
        seat(a, 0).getTileList().add(new Tile(j));
        a.setUserBoard(rack);
        idle();
        // A tap inverts the joker to CLEAR_PIECE; a second tap restores its own image.
        tap(a, cell(from));
        assertTrue(tile(a, from).isInverted());
        assertEquals(OkeyBankoConstants.CLEAR_PIECE, tile(a, from).getImage());
        // Moving it keeps the inverted look.
        drag(a, cell(from), cell(27));
        idle();
        assertTrue(tile(a, 27).isInverted());
        tap(a, cell(27));
        assertFalse(tile(a, 27).isInverted());
        assertEquals(joker.getImage(), tile(a, 27).getImage());
        assertRackIsHand(a);
    }

    @Test
    public void anArrangedRackKeepsTwoRowsOf14() {
        OkeyBankoGameScreen a = start("1");
        humanTurn(a);
        // Two loose tiles and three runs of four in the colours the joker does not use: the third
        // run goes to the second row, which must start at cell 14 and end at cell 27.
        int jc = game(a).getJoker().getColour();
        // Three colours other than jc, with 3 taking the place of jc: jc = 1 gives {0, 3, 2}.
        int[] c = {jc == 0 ? 3 : 0, jc == 1 ? 3 : 1, jc == 2 ? 3 : 2};
        // Two loose value-10 tiles in c[0] and c[1], then runs 0 to 3 in c[0] and c[1] and 5 to 8
        // in c[2]: 2 + 12 = 14 tiles.
        List<Tile> hand = new ArrayList<>(List.of(new Tile(c[0], 10), new Tile(c[1], 10)));
        for (int v = 0; v < 4; v++) {
            hand.addAll(List.of(new Tile(c[0], v), new Tile(c[1], v), new Tile(c[2], 5 + v)));
        }
        seat(a, 0).setTileList(hand);
        a.onShake();
        idle();
        // The rack still has 28 cells, and cell 14, where row two starts, holds a tile.
        assertEquals(28, a.iadp.getTiles().size());
        assertFalse(tile(a, 14).isTransparent());
        assertRackIsHand(a);
    }

    /**
     * Seat 1 holds loose pairs of values v+4 to v+10, three or more away from v either way, and no
     * okey (v is two above it), so it takes no tile of value v off the human's pile: it draws from
     * the bank and cannot finish.
     */
    static void firstHoldsNothingNear(OkeyBankoGameScreen a, int v) {
        ComputerPlayer first = (ComputerPlayer) seat(a, 1);
        List<Tile> hand = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            // With v = 0, i = 0 to 13 gives values 4, 4, 5, 5 and so on up to 10, 10, in colours
            // 0, 1, 2, 3 repeating.
            hand.add(new Tile(i % 2 + 2 * ((i / 2) % 2), (v + 4 + i / 2) % 13));
        }
        first.setDummy(false);
        first.setTileList(hand);
        first.tileDraw = false;
    }

    @Test
    public void aThrowRightAfterTakingTheLeftDiscardLeavesTheOwnPileShowingIt() {
        // The left pile's redraw waits a draw delay (50 ms); the throw comes before it runs.
        OkeyBankoGameScreen a = start("50");
        mustDraw(a);
        Tile joker = game(a).getJoker();
        Stack<Tile> left = seat(a, 3).getDiscardedTileList();
        int v = (joker.getValue() + 2) % 13, c = 0;
        // c skips the colour of the pile's current top, so taken differs from the tile it covers.
        while (!left.isEmpty() && new Tile(c, v).equals(left.peek())) {
            c++;
        }
        Tile taken = new Tile(c, v);
        left.push(taken);
        // The pile and its view are both set, so the LEFT drag finds taken on top.
        a.tileOp3Discarded.setTile(taken);
        firstHoldsNothingNear(a, v);

        int k = cellWith(a, true);
        drag(a, LEFT, cell(k));
        // Thrown straight back onto the own slot, before the left pile's delayed redraw runs.
        drag(a, cell(k), OWN);
        waitUntil("the human's next draw", () -> game(a).getTurn() == 0 && !a.isDiscardAllowed());
        assertEquals(taken, seat(a, 0).getDiscardedTileList().peek());
        assertTrue(shows(a.tileUserDiscarded, seat(a, 0).getDiscardedTileList()));
    }

    @Test
    public void discardingOnTheOwnSlotPassesTheTurnWithPenaltyTextAndSound() {
        OkeyBankoGameScreen a = start("1");
        mustDraw(a);
        int k = cellWith(a, true);
        // Drawing first makes the next drag a legal discard.
        drag(a, BANK, cell(k));
        // Seat 1 would take an okey or a tile it needs off the human's pile at once: the drawn tile
        // becomes one two above the okey, which seat 1 does not take.
        int v = (game(a).getJoker().getValue() + 2) % 13;
        tile(a, k).changeTile(new Tile(0, v));
        firstHoldsNothingNear(a, v);
        // The human also holds the twin of the tile just drawn, and throws the drawn one: the hand
        // list must lose that one tile only.
        Tile twin = new Tile(tile(a, k).getColour(), tile(a, k).getValue());
        List<Tile> rack = new ArrayList<>(a.iadp.getTiles());
        // Goes into the first empty cell, which is no longer k now that k holds the draw.
        rack.set(cellWith(a, true), twin);
        seat(a, 0).getTileList().add(new Tile(twin));
        a.setUserBoard(rack);
        idle();
        // The pool's Robolectric shadow records which resources were played.
        SoundPool pool = field(a.soundManager, "soundPool");
        // Game.discardedTileList is static; its size before the throw is the baseline.
        int thrown = Game.discardedTileList.size();
        drag(a, cell(k), OWN);
        assertEquals(twin, a.tileUserDiscarded.getTile());
        assertTrue(tile(a, k).isTransparent());
        // 14 + 1 drawn + 1 twin - 1 thrown = 15.
        assertEquals(15, seat(a, 0).getTileList().size());
        assertRackIsHand(a);
        // The human's discard and seat 1's, made at once as its turn begins.
        assertTrue(Game.discardedTileList.size() >= thrown + 2);
        assertEquals(View.VISIBLE, a.textViewHumanHandPenalty.getVisibility());
        // The label must show the engine's current instant penalty.
        assertEquals(String.valueOf(game(a).detectHumanInstantPenalty()), a.textViewHumanHandPenalty.getText());
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.discard));
    }

    @Test
    public void showingTheFaceUpTileOnTheFirstTurnGivesTheBonusOnce() {
        OkeyBankoGameScreen a;
        // Caps the retries at 29 deals.
        int tries = 0;
        do {
            // A computer that holds the face-up tile shows it first; the human then cannot.
            quiet();
            a = start("1");
            humanTurn(a);
            assertTrue(++tries < 30);
        } while (!((HumanPlayer) seat(a, 0)).faceUpEnabled);
        Tile joker = game(a).getJoker();
        Tile faceUp = new Tile(joker.getColour(), (joker.getValue() + 12) % 13);
        int other = cellWith(a, false);
        // Moves past any cell holding the face-up tile itself.
        while (tile(a, other).equals(faceUp)) {
            other++;
        }
        // Dropping any other tile on the face-up slot fails with a toast and adds no score.
        drag(a, cell(other), FACE_UP);
        assertEquals(str(R.string.user_has_faceup_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(a, R.id.txtUserScore));

        int k = cellWith(a, true);
        List<Tile> rack = new ArrayList<>(a.iadp.getTiles());
        // Puts the face-up tile into an empty cell and into the hand list.
        rack.set(k, faceUp);
        seat(a, 0).getTileList().add(faceUp);
        a.setUserBoard(rack);
        idle();
        drag(a, cell(k), FACE_UP);
        idle();
        assertEquals(str(R.string.user_has_faceup), ShadowToast.getTextOfLatestToast());
        // The joker's colours 0 and 3 give a 20 bonus, the others 10.
        int bonus = joker.getColour() == 0 || joker.getColour() == 3 ? 20 : 10;
        assertEquals(String.valueOf(bonus), text(a, R.id.txtUserScore));
        // A second show leaves the score unchanged.
        drag(a, cell(k), FACE_UP);
        assertEquals(String.valueOf(bonus), text(a, R.id.txtUserScore));
    }

    @Test
    public void backAsksBeforeLeavingAndReportsIt() {
        OkeyBankoGameScreen a = start("1");
        key(a, KeyEvent.KEYCODE_BACK);
        Dialog exit = ShadowDialog.getLatestDialog();
        // The negative button only closes the dialog; the activity stays.
        exit.findViewById(R.id.exit_negative).performClick();
        assertFalse(exit.isShowing());
        assertFalse(a.isFinishing());

        // The log is cleared so the check below sees only this exit's events.
        ShadowLog.clear();
        key(a, KeyEvent.KEYCODE_BACK);
        exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.exit_positive).performClick();
        assertTrue(a.isFinishing());
        // The analytics event is found in the log lines Robolectric captures under the
        // FirebaseAnalytics tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(l -> l.msg.contains("LEFT_BEFORE_FINISH_GAME")));
    }

    @Test
    public void volumeKeysChangeTheVolumeAndTheSoundChoiceIsStored() {
        OkeyBankoGameScreen a = start("1");
        AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        // Starting at 5, one press up gives 6 and two down give 4.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        key(a, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        key(a, KeyEvent.KEYCODE_VOLUME_DOWN);
        key(a, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        CheckBox sound = a.findViewById(R.id.checkBoxSound);
        // Kept to show that toggling sound builds a new SoundManager.
        SoundManager before = a.soundManager;
        assertTrue(sound.isChecked());
        sound.performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("SoundEffects", true));
        assertFalse(a.usePrefs.isSoundEnabled());
        assertNotEquals(before, a.soundManager);
    }

    @Test
    public void anErrorInTouchHandlingOffersAMailReportOrCloses() {
        // Runs once declining and once accepting the report.
        for (boolean report : new boolean[]{false, true}) {
            OkeyBankoGameScreen a = start("1");
            humanTurn(a);
            // A sound that fails makes the rack move throw inside onTouch.
            a.soundManager = new SoundManager(a, true) {
                @Override
                public void playSound(int resource) {
                    throw new IllegalStateException("no sound");
                }
            };
            drag(a, cell(cellWith(a, false)), cell(27));
            AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(error.isShowing());
            // Either button finishes the activity; only the positive one starts a send intent.
            error.getButton(report ? Dialog.BUTTON_POSITIVE : Dialog.BUTTON_NEGATIVE).performClick();
            idle();
            assertTrue(a.isFinishing());
            Intent mail = shadowOf(a).getNextStartedActivity();
            if (report) {
                assertEquals(Intent.ACTION_SEND, mail.getAction());
                String body = mail.getStringExtra(Intent.EXTRA_TEXT);
                // The mail text must carry the joker line and the exception's message.
                assertTrue(body.contains("J => " + game(a).getJoker()) && body.contains("no sound"));
            } else {
                assertNull(mail);
            }
        }
    }
}
