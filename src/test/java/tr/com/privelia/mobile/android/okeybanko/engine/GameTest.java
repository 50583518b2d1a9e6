package tr.com.privelia.mobile.android.okeybanko.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tr.com.privelia.mobile.android.okeybanko.OkeyBankoGameScreen;
import tr.com.privelia.mobile.android.okeybanko.R;
import tr.com.privelia.mobile.android.okeybanko.model.PreferencesModel;
import tr.com.privelia.mobile.android.okeybanko.model.ScoreItem;

/**
 * Rules Game carries: the joker choice and face-up bonus, the penalties of a hand and the order
 * of the end-of-game table. Each test builds its own Game on the launched screen, as restartGame
 * does.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /** Launches the game screen with the preferences model the menu passes (colours on). */
    static OkeyBankoGameScreen launch() {
        PreferencesModel prefs = new PreferencesModel();
        prefs.setLevel("2");
        prefs.setColor(true);
        prefs.setPointer(true);
        prefs.setGameSpeed("1");
        prefs.setAutoGroupTiles(true);
        prefs.setPlayer1Name("Sen");
        prefs.setPlayer2Name("Ali");
        prefs.setPlayer3Name("Veli");
        prefs.setPlayer4Name("Can");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OkeyBankoGameScreen.class);
        i.putExtra("prefsList", prefs);
        return Robolectric.buildActivity(OkeyBankoGameScreen.class, i).setup().get();
    }

    /** A tile by printed number 1..13; colour 4 is the false joker. */
    static Tile t(int colour, int number) {
        return colour == 4 ? TileSet.createFalseJoker() : new Tile(colour, number - 1);
    }

    @Test
    public void jokerIsOneAboveTheFaceUpTileAndTheFaceUpBonusFollowsItsColour() {
        OkeyBankoGameScreen screen = launch();
        Game game = new Game(screen, screen.getApiClient());
        Player human = game.getPlayers().get(game.getHumanPlayerTurn());
        boolean wrapSeen = false, doubleSeen = false, colourOffSeen = false;
        for (int n = 0; n < 3000 && !(wrapSeen && doubleSeen && colourOffSeen); n++) {
            game.useColorInGame = n % 2 == 0;
            game.setupRound();
            Tile joker = game.getJoker();
            // The face-up tile is the joker's colour, one number lower; 13 gives a joker of 1.
            Tile faceUp = new Tile(joker.getColour(), (joker.getValue() + 12) % 13);
            int before = human.getBankoScore();
            assertFalse(game.checkFaceupTile(joker));
            assertEquals(before, human.getBankoScore());
            assertTrue(game.checkFaceupTile(faceUp));
            // Red and black jokers double the bonus, only with colours in play.
            boolean strong = joker.getColour() == TileSet.RED || joker.getColour() == TileSet.BLACK;
            assertEquals(game.useColorInGame && strong ? 20 : 10, human.getBankoScore() - before);
            wrapSeen |= joker.getValue() == 0;
            doubleSeen |= game.useColorInGame && strong;
            colourOffSeen |= !game.useColorInGame && strong;
        }
        assertTrue(wrapSeen && doubleSeen && colourOffSeen);
    }

    @Test
    public void penaltiesOfAHand() {
        OkeyBankoGameScreen screen = launch();
        Game game = new Game(screen, screen.getApiClient());
        Tile joker = t(TileSet.YELLOW, 9);
        game.setJoker(joker);

        // The human's rack as the screen holds it: cells of two 14-cell rows, null for an empty cell.
        Tile[] cells = {
                t(0, 1), t(0, 2), t(0, 3), null,     // run: 0
                t(1, 7), t(2, 9), t(1, 9), null,     // the okey (yellow 9) stands in: 0
                t(1, 11), t(0, 11), t(4, 0), null,   // no set, the false joker counts 9: 31
                t(3, 7), t(3, 8),                    // black 7 to 10 broken by the row end: 7+8
                t(3, 9), t(3, 10), null,             // and 9+10
                t(2, 5) };                           // a lone tile: 5
        List<Tile> rack = new ArrayList<Tile>();
        for (Tile c : cells) {
            Tile cell = c == null ? new Tile() : c;
            cell.setTransparent(c == null);
            rack.add(cell);
        }
        screen.setUserBoard(rack);
        assertEquals(-70, game.detectHumanInstantPenalty());
        Player human = game.getPlayers().get(0);
        // A finish worth 4 costs half of it per point.
        assertEquals(-140, game.addPenaltyToHumanPlayer(4));
        assertEquals(-140, human.getBankoScore());

        // Computers: their tiles as dealt, with the joker and false joker swapped as dealTiles does.
        List<List<Tile>> dealt = Arrays.asList(
                Arrays.asList(t(0, 1), t(0, 2), t(0, 3), t(1, 5), t(4, 0)), // false joker is a yellow 9
                Arrays.asList(t(3, 4), t(3, 5), t(3, 6), t(3, 7), t(2, 9)), // the okey is a joker
                Arrays.asList(t(1, 12), t(1, 12), t(0, 13)));
        for (int p = 1; p < 4; p++) {
            List<Tile> tiles = new ArrayList<Tile>(dealt.get(p - 1));
            Utility.replaceJoker(tiles, joker);
            game.getPlayers().get(p).setTileList(tiles);
        }
        int items = screen.scoreItemList.size();
        game.addPenaltyToComputerPlayers(4);
        int[] expected = {-28, 0, -74};
        for (int p = 1; p < 4; p++) {
            assertEquals(expected[p - 1], game.getPlayers().get(p).getBankoScore());
            ScoreItem item = screen.scoreItemList.get(items + p - 1);
            assertEquals(expected[p - 1], item.getScore());
            assertEquals(expected[p - 1] == 0 ? 0 : -1, item.getScoreType());
        }
    }

    @Test
    public void endOfGameTableIsSortedHighestFirst() {
        OkeyBankoGameScreen screen = launch();
        Game game = new Game(screen, screen.getApiClient());
        int[] scores = {30, -50, 120, -5};
        for (int p = 0; p < 4; p++) {
            game.getPlayers().get(p).setBankoScore(scores[p]);
        }
        game.setHandCount(5);
        game.finishRound();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView table = (ListView) dialog.findViewById(R.id.listViewHandPenaltiesEndGame);
        String order = "";
        for (int i = 0; i < table.getAdapter().getCount(); i++) {
            ScoreItem item = (ScoreItem) table.getAdapter().getItem(i);
            order += item.getName() + item.getScore() + " ";
        }
        assertEquals("Veli120 Sen30 Can-5 Ali-50 ", order);
    }
}
