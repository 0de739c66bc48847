/*
 * Checks the table's rules through a Board: which front card may be discarded, which row a moved
 * card lands in, and how undo acts after drags and when a card is dropped on its button.
 */
package jl.the.acesup.Logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import jl.the.acesup.Reflect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public final class RulesTest {

    private final Board board = new Board();

    @Test
    public void onlyACardWithAHigherOneOfItsSuitInAnyOtherRowIsDiscarded() {
        // After the deal the fronts are 104, 202, 303, 114, and only 104 has a higher card of its
        // suit (114) in another row.
        board.arrange(104, 202, 303, 114);
        board.deal();
        board.tapFront(4);
        board.tapFront(2);
        board.drag(3, 540, 1650);
        assertArrayEquals(new int[]{104, 202, 303, 114}, board.fronts());

        board.tapFront(1);
        assertArrayEquals(new int[]{104}, board.ids("discardPile"));
    }

    @Test
    public void aCardMovesToTheLowestEmptyRowAndNeverOntoAFullOne() {
        board.arrange(105, 113, 302, 303);
        board.deal();
        board.tapFront(3);
        board.tapFront(1);
        // Rows now read 0, 113, 0, 303, so 303 goes to row 1 rather than row 3.
        board.tapFront(4);
        assertArrayEquals(new int[]{303, 113, 0, 0}, board.fronts());

        board.drag(2, 208, 1190);
        assertArrayEquals(new int[]{303, 113, 0, 0}, board.fronts());
        board.drag(2, 873, 1190);
        assertArrayEquals(new int[]{303, 0, 0, 113}, board.fronts());
    }

    @Test
    public void undoRestoresTheBoardAfterDraggedMovesAndWhenACardIsDroppedOnIt() {
        board.arrange(105, 113, 202, 303);
        board.deal();
        board.drag(1, 540, 1650);
        board.drag(3, 208, 1190);
        board.undo();
        assertArrayEquals(new int[]{0, 113, 202, 303}, board.fronts());
        // Table y 464 is screen y 1920 - 464 = 1456, the spot that undo() taps, so this drops row
        // 2's card on the undo button.
        board.drag(2, 943, 464);
        assertArrayEquals(new int[]{105, 113, 202, 303}, board.fronts());
        assertArrayEquals(new int[0], board.ids("discardPile"));
        assertEquals(0, Reflect.get(board.game, "movingCardRow"));
    }
}
