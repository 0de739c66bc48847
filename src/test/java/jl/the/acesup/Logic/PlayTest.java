/*
 * Plays games through a Board and checks the piles, the drawn count and message, and the game's
 * flags read by reflection. Each game deals from a deck set up with Board.arrange, and its front
 * cards are tapped or dragged the way a player does it. Card ids are suit * 100 + rank, and aces
 * are rank 14. JUnit makes a new instance for each test, so every test launches the app and taps
 * Play again.
 */
package jl.the.acesup.Logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import jl.the.acesup.R;
import jl.the.acesup.Reflect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public final class PlayTest {

    private final Board board = new Board();

    private String string(int id) {
        return board.device.activity.getString(id);
    }

    @Test
    public void tappingTheDeckDealsOneCardToEachRow() {
        // The first card dealt goes to row 1, so the four ids come back in order, and 52 - 4 = 48
        // cards stay in the deck.
        board.arrange(102, 203, 304, 405);
        board.deal();
        assertArrayEquals(new int[]{102, 203, 304, 405}, board.fronts());
        assertEquals(48, board.ids("deck").length);
        assertEquals("48", board.count());
    }

    @Test
    public void tappingAFrontCardDiscardsItOrMovesItToAnEmptyRow() {
        board.arrange(105, 113, 202, 303);
        board.deal();
        // No other row holds a higher card of suit 2 and no row is empty, so tapping 202 changes
        // nothing.
        board.tapFront(3);
        assertArrayEquals(new int[]{105, 113, 202, 303}, board.fronts());

        board.tapFront(1);
        assertArrayEquals(new int[]{105}, board.ids("discardPile"));
        // Row 1 emptied when 105 was discarded against 113, so 202, which still cannot be
        // discarded, moves there.
        board.tapFront(3);
        assertArrayEquals(new int[]{202, 113, 0, 303}, board.fronts());
    }

    @Test
    public void draggingAFrontCardDropsItOnAnEmptyRowOrTheDiscardPile() {
        board.arrange(105, 113, 202, 303);
        board.deal();
        // Table point (540, 1650) is where the next drag discards 105. Dropping 303 there does
        // nothing, since no higher card of suit 3 shows.
        board.drag(4, 540, 1650);
        assertEquals(0, board.ids("discardPile").length);

        board.drag(1, 540, 1650);
        assertArrayEquals(new int[]{105}, board.ids("discardPile"));
        // (208, 1190) lies over row 1, which is empty now.
        board.drag(4, 208, 1190);
        assertArrayEquals(new int[]{303, 113, 202, 0}, board.fronts());
    }

    @Test
    public void undoTakesBackEachMoveNewestFirst() {
        board.arrange(105, 113, 202, 303);
        board.deal();
        board.tapFront(1);
        board.tapFront(3);
        // Undo works newest first: 202 goes back to row 3, then 105 leaves the pile, then the deal
        // itself is undone, which puts all 52 cards back in the deck.
        board.undo();
        assertArrayEquals(new int[]{0, 113, 202, 303}, board.fronts());
        board.undo();
        assertArrayEquals(new int[]{105, 113, 202, 303}, board.fronts());
        assertEquals(0, board.ids("discardPile").length);
        board.undo();
        assertArrayEquals(new int[]{0, 0, 0, 0}, board.fronts());
        assertEquals(52, board.ids("deck").length);
    }

    @Test
    public void onlyTheFourAcesLeftIsAcesUpAndTheArrowStartsANewGame() {
        // The aces are dealt first, to rows 1 to 4. Each suit's other twelve cards follow in runs
        // of four, and suit 4 is reordered so that the highest card of each of its deals lands in
        // row 1.
        board.arrange(114, 214, 314, 414, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113,
                202, 203, 204, 205, 206, 207, 208, 209, 210, 211, 212, 213, 302, 303, 304, 305, 306, 307, 308, 309,
                310, 311, 312, 313, 405, 402, 403, 404, 409, 406, 407, 408, 413, 410, 411, 412);
        board.deal();
        for (int deal = 0; deal < 12; deal++) {
            board.deal();
            // The lower three cards are tapped first, which uncovers aces; the highest goes last,
            // against its ace. For example, 105 is discarded against 114 once 102, 103 and 104 are
            // gone from row 1.
            final int highest = deal < 9 ? 4 : 1;
            for (int row = 1; row <= 4; row++) {
                if (row != highest) {
                    board.tapFront(row);
                }
            }
            board.tapFront(highest);
        }
        board.device.frames(2);
        assertArrayEquals(new int[]{114, 214, 314, 414}, board.fronts());
        assertEquals(48, board.ids("discardPile").length);
        assertTrue((Boolean) Reflect.get(board.game, "showNewGameArrow"));
        assertTrue((Boolean) Reflect.get(board.game, "doAcesUpCelebration"));
        assertEquals(string(R.string.infoText_AcesUp), Reflect.get(board.game, "theMessage"));
        assertEquals(string(R.string.infoText_AcesUpCelebration), board.info());

        // After Aces Up, undo leaves all 48 discarded cards in the pile.
        board.undo();
        assertEquals(48, board.ids("discardPile").length);
        board.device.tap((Actor) Reflect.get(board.device.game().hud, "arrowImg"));
        board.still();
        assertEquals(52, board.ids("deck").length);
        assertFalse((Boolean) Reflect.get(board.game, "showNewGameArrow"));
    }

    @Test
    public void aGameIsOverOnlyWithTheDeckEmptyAndNoMoveLeft() {
        // First deal 102, 103, 204, 305; last deal 114, 214, 313, 314. 414 sits at index 46, so it
        // is dealt to row 3 under 313, and the loop fills the other 43 slots in ascending id
        // order.
        final int[] first = {102, 103, 204, 305};
        final int[] last = {114, 214, 313, 314};
        final int[] order = new int[52];
        System.arraycopy(first, 0, order, 0, 4);
        System.arraycopy(last, 0, order, 48, 4);
        order[46] = 414;
        int i = 4;
        for (int id = 102; id <= 414; id++) {
            final int card = id;
            if (id % 100 >= 2 && id % 100 <= 14 && java.util.Arrays.stream(order).noneMatch(other -> other == card)) {
                // Index 46 is stepped over so that it keeps 414.
                i += i == 46 ? 1 : 0;
                order[i++] = id;
            }
        }
        board.arrange(order);
        board.deal();
        // 102 is discarded against 103, so exactly two discards make the final score.
        board.tapFront(1);
        for (int deal = 0; deal < 12; deal++) {
            assertFalse((Boolean) Reflect.get(board.game, "showNewGameArrow"));
            board.deal();
        }
        board.device.frames(2);
        assertEquals(0, board.ids("deck").length);
        // The deck is empty, but 313 can still be discarded against 314, so the game is not over
        // yet.
        assertFalse((Boolean) Reflect.get(board.game, "showNewGameArrow"));

        // Discarding 313 uncovers 414. The four fronts are aces of different suits and no row is
        // empty, so no move is left: the game ends with 2 discarded, a new high score, and no Aces
        // Up.
        board.tapFront(3);
        board.device.frames(2);
        assertArrayEquals(new int[]{114, 214, 414, 314}, board.fronts());
        assertTrue((Boolean) Reflect.get(board.game, "showNewGameArrow"));
        assertFalse((Boolean) Reflect.get(board.game, "doAcesUpCelebration"));
        assertTrue((Boolean) Reflect.get(board.game, "doHighScoreCelebration"));
        assertEquals(string(R.string.infoText_NewHighScore) + " 2", Reflect.get(board.game, "theMessage"));
        assertEquals(string(R.string.infoText_HighScoreCelebration), board.info());
        board.device.frames(190);
        assertEquals(string(R.string.infoText_gameover), board.info());
        assertEquals("2/48", board.count());

        // With the deck empty, a deal adds no cards to rows 1 to 3.
        final int dealt = board.ids("row1").length + board.ids("row2").length + board.ids("row3").length;
        board.deal();
        assertEquals(dealt, board.ids("row1").length + board.ids("row2").length + board.ids("row3").length);
    }
}
