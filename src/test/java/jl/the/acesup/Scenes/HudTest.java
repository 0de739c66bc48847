/*
 * Tests the HUD's reset, statistics, help, exit and new-game arrow buttons and their yes/no
 * dialogs, on a game a Board has started. A button is found as an Image in the HUD's stage that
 * shows a named region of the gameItems atlas. The test taps its middle and renders 20 frames so a
 * dialog can turn into place. Dialogs are read through the HUD's private tableDialog. assertClosed
 * checks that a closed dialog is inactive at once, and that after 20 frames it is gone and
 * currentState is back to 0.
 */
package jl.the.acesup.Scenes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import jl.the.acesup.Logic.Board;
import jl.the.acesup.R;
import jl.the.acesup.Reflect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public final class HudTest {

    private final Board board = new Board();
    private final Hud hud = board.device.game().hud;

    /** The images that show the atlas region of this name, in the HUD's stage. */
    private Array<Image> images(String region) {
        final TextureAtlas atlas = board.device.game().assets.getAtlas("gamescreen/gameItems.atlas");
        final Array<Image> found = new Array<>();
        // Regions are matched by identity, so only images built from the atlas's own region object
        // count.
        collect(((Stage) Reflect.get(hud, "stage")).getRoot(), atlas.findRegion(region), found);
        return found;
    }

    private static void collect(Group group, Object region, Array<Image> found) {
        for (Actor actor : group.getChildren()) {
            // The tree is searched depth first: a matching Image is kept, and any other Group is
            // searched in turn, so matches keep stage order.
            if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion() == region) {
                found.add((Image) actor);
            } else if (actor instanceof Group) {
                collect((Group) actor, region, found);
            }
        }
    }

    /** Taps a button of the HUD, then waits for a dialog to turn into place. */
    private void press(String region) {
        // first() throws on an empty array, so a missing button fails the test here.
        board.device.tap(images(region).first());
        board.device.frames(20);
    }

    private String dialogText() {
        final Array<Label> labels = new Array<>();
        final Group dialog = (Group) Reflect.get(hud, "tableDialog");
        for (Actor actor : dialog.getChildren()) {
            collectLabels(actor, labels);
        }
        // The message is the dialog's first Label in depth-first order.
        return labels.first().getText().toString();
    }

    private static void collectLabels(Actor actor, Array<Label> labels) {
        if (actor instanceof Label) {
            labels.add((Label) actor);
        } else if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                collectLabels(child, labels);
            }
        }
    }

    private String string(int id) {
        return board.device.activity.getString(id);
    }

    private void assertClosed() {
        assertFalse(hud.isDialogActive());
        board.device.frames(20);
        assertNull(Reflect.get(hud, "tableDialog"));
        assertEquals(0, board.device.game().currentState);
    }

    @Test
    public void resetAsksThenYesGathersAndReshufflesTheCards() {
        board.arrange(105, 113, 202, 303);
        board.deal();
        // 105 is discarded first, so the reset also has to gather the discard pile.
        board.tapFront(1);
        press("reset");
        assertEquals(string(R.string.dialog_Reset), dialogText());
        press("yes");
        board.still();
        assertEquals(52, board.ids("deck").length);
        assertEquals(0, board.ids("discardPile").length + board.ids("row1").length);
        assertEquals(string(R.string.infoText_NewGame), Reflect.get(board.game, "theMessage"));
    }

    @Test
    public void resetRightAfterAnUndoGivesAGameThatPlaysAndUndoes() {
        board.deal();
        // This taps undo directly, without Board.undo's wait for the cards to rest, so reset comes
        // while undo may still be moving cards; the next game must still deal 4 and undo back to
        // 52.
        board.device.tap(943, 1456);
        press("reset");
        press("yes");
        board.still();
        board.arrange(105, 113, 202, 303);
        board.deal();
        board.tapFront(1);
        board.device.tap(943, 1456);
        press("reset");
        press("yes");
        board.still();
        board.deal();
        assertEquals(48, board.ids("deck").length);
        board.undo();
        assertEquals(52, board.ids("deck").length);
    }

    @Test
    public void resetNoLeavesTheGameAsItWas() {
        board.arrange(105, 113, 202, 303);
        board.deal();
        press("reset");
        press("no");
        board.still();
        assertClosed();
        assertArrayEquals(new int[]{113}, board.ids("row2"));
        assertEquals(48, board.ids("deck").length);
    }

    @Test
    public void statisticsShowWinsHighScoreAndGamesPlayedUntilYes() {
        press("stats_up");
        // A new install shows 0 on each of the three lines, which are joined by newlines.
        assertEquals(string(R.string.dialog_Stat_1) + 0 + "\n" + string(R.string.dialog_Stat_2) + 0 + "\n"
                + string(R.string.dialog_Stat_3) + 0, dialogText());
        press("yes");
        assertClosed();

        press("stats_up");
        // Yes is tapped with no frames after it, so help is pressed while the stats dialog is
        // still closing; the stage must still end with 2 actors.
        board.device.tap(images("yes").first());
        press("help_up");
        press("yes");
        assertClosed();
        assertEquals(2, ((Stage) Reflect.get(hud, "stage")).getActors().size);
    }

    @Test
    public void helpShowsTheRulesUntilYes() {
        press("help_up");
        assertEquals(string(R.string.infoText_Help), dialogText());
        assertEquals(Color.GOLD, ((Label.LabelStyle) Reflect.get(hud, "ls")).fontColor);
        press("yes");
        assertClosed();
        press("stats_up");
        assertEquals(new Color(1f, 1f, 1f, 1f), images("stats_up").first().getColor());
    }

    /** Deals a deck whose last four cards are the aces, one to a row, which leaves no move. */
    private void playToTheEnd() {
        final int[] order = new int[52];
        for (int i = 0; i < 52; i++) {
            // i = 0..3 gives 102, 202, 302, 402, i = 47 gives 413, and i = 48..51 gives the four
            // aces. Each row gets one suit, so nothing can be discarded, no row empties, and after
            // 13 deals no move is left.
            order[i] = (i % 4 + 1) * 100 + (i < 48 ? i / 4 + 2 : 14);
        }
        board.arrange(order);
        for (int deal = 0; deal < 13; deal++) {
            board.deal();
        }
        board.device.frames(2);
        assertTrue((Boolean) Reflect.get(board.game, "showNewGameArrow"));
    }

    private String where() {
        String where = "";
        for (String button : new String[]{"exit", "stats_up", "help_up"}) {
            where += images(button).first().localToStageCoordinates(new Vector2()) + " ";
        }
        return where;
    }

    @Test
    public void theArrowWaitsForTheDialogAndTheButtonsStayInPlaceGameAfterGame() {
        final String start = where();
        playToTheEnd();
        // Back opens the quit dialog, so the arrow is pressed while a dialog is up. It must start
        // no game: currentState stays 1 and the deck stays empty.
        board.device.back();
        press("arrow_next");
        assertTrue(hud.isDialogActive());
        assertEquals(1, board.device.game().currentState);
        assertEquals(0, board.ids("deck").length);
        press("no");
        press("arrow_next");
        board.still();
        assertEquals(52, board.ids("deck").length);

        playToTheEnd();
        assertEquals(Color.WHITE, images("arrow_next").first().getColor());
        press("arrow_next");
        board.still();
        // After a second game end and new game, exit, stats and help are where they were at the
        // start.
        assertEquals(start, where());
        for (String[] buttons : new String[][]{{"exit", "no"}, {"stats_up", "yes"}, {"help_up", "yes"}}) {
            press(buttons[0]);
            assertTrue(hud.isDialogActive());
            press(buttons[1]);
        }
    }

    @Test
    public void exitAsksToQuitThenNoStaysAndYesGoesToTheMenu() {
        press("exit");
        assertEquals(string(R.string.dialog_Quit), dialogText());
        press("no");
        assertClosed();
        assertEquals("PlayScreen", board.device.screen());

        // The back key opens the same quit dialog that exit does.
        board.device.back();
        board.device.frames(20);
        assertTrue(hud.isDialogActive());
        assertEquals(string(R.string.dialog_Quit), dialogText());
        press("yes");
        assertEquals("MainScreen", board.device.screen());
    }
}
