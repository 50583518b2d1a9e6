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
 * Board arranging a hand, and a computer's Hand placing its jokers and scoring its tiles. The okey
 * is yellow (colour 2) 2 unless told.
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

    /** A computer's groups after analyzeHand: each group's tiles, then J and the tile each joker stands for. */
    private static String groups(Tile... tiles) {
        Hand hand = new Hand(new ArrayList<Tile>(Arrays.asList(tiles)), OKEY);
        hand.analyzeHand();
        StringBuilder b = new StringBuilder();
        for (Group g : hand.getGroupList()) {
            b.append(g.getTileList());
            for (Joker j : g.getJokerList()) {
                b.append("J").append(j.getJokerReplacedTile());
            }
            b.append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void jokersCompleteTheRunsAndSetsTheyFit() {
        Tile j = t(4, 0);
        // Three of four cells in one colour take a joker in the gap, also at the top (10 11 _ 13);
        // a second joker then completes another pair.
        assertEquals("[(0,9), (0,10), (0,12)]J(0,11)", groups(t(0, 10), t(0, 11), t(0, 13), j));
        assertEquals("[(0,5), (0,6), (0,8)]J(0,7) [(3,1), (3,2)]J(3,3)",
                groups(t(0, 6), t(0, 7), t(0, 9), t(3, 2), t(3, 3), t(1, 12), j, j));
        // Jokers left over: a set of three takes one for its missing colour, a run one at each end.
        assertEquals("[(0,1), (1,1), (2,1)]J(3,1) [(3,7), (3,8), (3,9)]J(3,6)",
                groups(t(0, 2), t(1, 2), t(2, 2), t(3, 8), t(3, 9), t(3, 10), t(1, 13), j, j));
        assertEquals("[(3,4), (3,5), (3,6)]J(3,3)J(3,7)", groups(t(3, 5), t(3, 6), t(3, 7), t(1, 13), t(0, 1), j, j));
    }

    @Test
    public void tilePointsCountTheTilesRunsAndSetsStillNeed() {
        // As discardTile scores candidates: red 5 _ 7 8 and blue and yellow 10, both red 10s gone.
        Hand hand = new Hand(new ArrayList<Tile>(Arrays.asList(t(0, 5), t(0, 7), t(0, 8), t(1, 10), t(2, 10))), OKEY);
        DecisionMaker.calculateMatrixItemPoint(hand.getMapClone(), Arrays.asList(t(0, 10), t(0, 10)));
        StringBuilder points = new StringBuilder();
        for (MatrixItem item : hand.getMapClone().getMatrixItemList()) {
            points.append(item.getPoint());
        }
        // Red 5 needs 6 on its right; 7 needs 6 on its left and 9 on its right; 8 needs 6 on its
        // left. The 10s need red or black 10, and only black 10 is left.
        assertEquals("24222", points.toString());
    }
}
