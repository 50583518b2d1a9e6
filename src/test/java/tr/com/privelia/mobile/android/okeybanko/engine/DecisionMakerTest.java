package tr.com.privelia.mobile.android.okeybanko.engine;

import static org.junit.Assert.assertEquals;
import static tr.com.privelia.mobile.android.okeybanko.engine.GameTest.t;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tr.com.privelia.mobile.android.okeybanko.OkeyBankoGameScreen;

/**
 * DecisionMaker.isHandFinished as the screen calls it (colour rule and false joker control on),
 * and Board arranging a hand. The okey is yellow (colour 2) 2 unless told.
 */
@RunWith(RobolectricTestRunner.class)
public class DecisionMakerTest {
    private static final Tile OKEY = t(TileSet.YELLOW, 2);
    private static final Tile[] WRAP = {t(0, 11), t(0, 12), t(0, 13), t(0, 1)};
    private static final Tile[] RUN3 = {t(1, 3), t(1, 4), t(1, 5)};
    private static final Tile[] RUN4 = {t(3, 7), t(3, 8), t(3, 9), t(3, 10)};
    private static final Tile[] SET = {t(0, 9), t(1, 9), t(2, 9)};

    /** The score of a hand laid out group after group, as the rack's runs of tiles. */
    private static int finish(OkeyBankoGameScreen screen, Tile okey, Tile discard, Tile[]... groups) {
        List<Tile> hand = new ArrayList<Tile>();
        List<Integer> sizes = new ArrayList<Integer>();
        for (Tile[] g : groups) {
            hand.addAll(Arrays.asList(g));
            sizes.add(g.length);
        }
        return DecisionMaker.isHandFinished(null, screen, hand, sizes, okey, discard, true, true);
    }

    @Test
    public void runsAndSetsFinishAHand() {
        Tile discard = t(1, 1);
        assertEquals(2, finish(null, OKEY, discard, WRAP, RUN3, RUN4, SET));
        // Finishing with the okey doubles; a red or black okey doubles again.
        assertEquals(4, finish(null, OKEY, OKEY, WRAP, RUN3, RUN4, SET));
        Tile blackOkey = t(3, 2);
        assertEquals(4, finish(null, blackOkey, discard, WRAP, RUN3, RUN4, SET));
        assertEquals(8, finish(null, blackOkey, blackOkey, WRAP, RUN3, RUN4, SET));
        // A gap breaks a run; a set may hold all four colours; 12-13-1 is a run, 13-1-2 is not.
        Tile[] set4 = {t(0, 9), t(1, 9), t(2, 9), t(3, 9)};
        Tile[] run3 = {t(3, 7), t(3, 8), t(3, 10)};
        assertEquals(0, finish(null, OKEY, discard, WRAP, RUN3, run3, set4));
        assertEquals(2, finish(null, OKEY, discard, WRAP, RUN3, new Tile[] {t(3, 6), t(3, 7), t(3, 8)}, set4));
        assertEquals(0, finish(null, OKEY, discard, new Tile[] {t(0, 12), t(0, 13), t(0, 1), t(0, 2)}, RUN3, RUN4, SET));
        // Unfinished: a set with a colour twice, a run across colours, a pair, a tile left over.
        assertEquals(0, finish(null, OKEY, discard, WRAP, RUN3, RUN4, new Tile[] {t(0, 9), t(1, 9), t(0, 9)}));
        assertEquals(0, finish(null, OKEY, discard, WRAP, new Tile[] {t(1, 3), t(2, 4), t(1, 5)}, RUN4, SET));
        assertEquals(0, finish(null, OKEY, discard, WRAP, RUN3, RUN4, new Tile[] {t(0, 9), t(1, 9)}, new Tile[] {t(2, 9)}));
        assertEquals(0, finish(null, OKEY, discard, WRAP, RUN3, RUN4, new Tile[] {t(0, 9), t(1, 9)}));
    }

    @Test
    public void jokersAndTheFalseJoker() {
        Tile discard = t(1, 1);
        Tile fj = t(4, 0);
        // The okey stands for any tile, in a run or a set, once or twice.
        assertEquals(2, finish(null, OKEY, discard, WRAP, new Tile[] {t(1, 3), OKEY, t(1, 5)}, RUN4, SET));
        assertEquals(2, finish(null, OKEY, discard, WRAP, RUN3, new Tile[] {t(3, 7), OKEY, OKEY, t(3, 10)}, SET));
        assertEquals(2, finish(null, OKEY, discard, WRAP, RUN3, RUN4, new Tile[] {t(0, 9), OKEY, t(2, 9)}));
        assertEquals(2, finish(null, OKEY, discard, new Tile[] {t(0, 12), OKEY, t(0, 1)}, RUN3, RUN4,
                new Tile[] {t(0, 9), t(1, 9), t(2, 9), t(3, 9)}));
        // The false joker is only the okey's own tile, yellow 2.
        assertEquals(2, finish(null, OKEY, discard, WRAP, new Tile[] {t(2, 1), fj, t(2, 3)}, RUN4, SET));
        assertEquals(0, finish(null, OKEY, discard, WRAP, new Tile[] {t(1, 3), fj, t(1, 5)}, RUN4, SET));
    }

    @Test
    public void sevenPairs() {
        OkeyBankoGameScreen screen = GameTest.launch();
        Tile[][] pairs = {{t(0, 1), t(0, 1)}, {t(1, 5), t(1, 5)}, {t(4, 0), t(4, 0)}, {t(3, 13), OKEY},
                {t(2, 7), t(2, 7)}, {t(3, 2), t(3, 2)}, {t(1, 11), t(1, 11)}};
        assertEquals(4, finish(screen, OKEY, t(1, 1), pairs));
        assertEquals(8, finish(screen, OKEY, OKEY, pairs));
        pairs[6] = new Tile[] {t(1, 11), t(0, 11)};
        assertEquals(0, finish(screen, OKEY, t(1, 1), pairs));
    }

    /** The rack as a string: a tile as (colour,value), an empty cell as _. */
    private static String cells(List<Tile> tiles) {
        StringBuilder b = new StringBuilder();
        for (Tile x : tiles) {
            b.append(x.isTransparent() ? "_" : x.toString());
        }
        return b.toString();
    }

    @Test
    public void boardArrangesAHand() {
        // Shaking: loose tiles sorted first, then the groups, each after an empty cell; a group
        // that does not fit the first row of 14 starts the second; the joker shows as (4,0).
        List<Tile> hand = new ArrayList<Tile>(Arrays.asList(t(1, 9), t(0, 1), t(0, 2), t(0, 3), t(1, 5),
                t(2, 5), t(3, 5), t(3, 12), t(3, 13), t(3, 1), t(0, 9), t(2, 11), t(4, 0), t(1, 12)));
        List<Tile> board = Board.shakeYourBody(hand, OKEY);
        assertEquals("(1,11)(2,10)_(0,0)(0,1)(0,2)_(1,4)(2,4)(3,4)____" + "(3,11)(3,12)(3,0)_(0,8)(1,8)(4,0)_______",
                cells(board));
        // The finish overlay: groups in the rack's order, the same row rule, 28 cells.
        List<Tile> laid = new ArrayList<Tile>();
        for (Tile[] g : new Tile[][] {RUN3, RUN4, WRAP, SET}) {
            laid.addAll(Arrays.asList(g));
        }
        board = Board.requlerTileList(laid, Arrays.asList(3, 4, 4, 3), OKEY);
        assertEquals("(1,2)(1,3)(1,4)_(3,6)(3,7)(3,8)(3,9)_(0,10)(0,11)(0,12)(0,0)_" + "(0,8)(1,8)(2,8)___________",
                cells(board));
    }
}
