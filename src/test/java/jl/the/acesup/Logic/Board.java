package jl.the.acesup.Logic;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Array;

import jl.the.acesup.Device;
import jl.the.acesup.Reflect;

/** A game started from the menu's Play, with taps on the table the way a player gives them. */
public final class Board {

    private static final String[] MOVING = {"drawingCardsRow1", "drawingCardsRow2", "drawingCardsRow3",
            "drawingCardsRow4", "moveCardToEmptyRow", "moveCardToDiscardPile", "moveCardFromDiscard", "moveCardToDeck",
            "shuffleCards", "movingCardDone"};

    public final Device device = Device.launch();
    public final CardGame game;

    public Board() {
        device.settle();
        device.tap(540, 1553);
        game = device.game().cg;
    }

    @SuppressWarnings("unchecked")
    Array<Card> pile(String name) {
        return (Array<Card>) Reflect.get(game, name);
    }

    /** The cards of a pile, front first, as suit * 100 + rank. */
    public int[] ids(String name) {
        final Array<Card> pile = pile(name);
        final int[] ids = new int[pile.size];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = pile.get(i).getSuit() + pile.get(i).getRank();
        }
        return ids;
    }

    /** The text that a layout of the game holds, read back from its glyphs. */
    public static String text(GlyphLayout layout) {
        final StringBuilder text = new StringBuilder();
        for (GlyphLayout.GlyphRun run : layout.runs) {
            for (BitmapFont.Glyph glyph : run.glyphs) {
                text.append((char) glyph.id);
            }
        }
        return text.toString();
    }

    /** The info line or message that the game drew last. */
    public String info() {
        return text((GlyphLayout) Reflect.get(game, "glyphLayout"));
    }

    /** The count that the game drew last: the deck's, or the discard pile's when it holds cards. */
    public String count() {
        return text(((BitmapFont) Reflect.get(game, "text")).getCache().getLayouts().peek());
    }

    /** The front card of each row, 0 for an empty one. */
    public int[] fronts() {
        final int[] fronts = new int[4];
        for (int row = 1; row <= 4; row++) {
            final int[] ids = ids("row" + row);
            fronts[row - 1] = ids.length == 0 ? 0 : ids[0];
        }
        return fronts;
    }

    /** Puts these cards first in the deck, in the order they are dealt. */
    public void arrange(int... ids) {
        final Array<Card> deck = pile("deck");
        for (int i = 0; i < ids.length; i++) {
            for (int j = i; j < deck.size; j++) {
                if (deck.get(j).getSuit() + deck.get(j).getRank() == ids[i]) {
                    deck.insert(i, deck.removeIndex(j));
                    break;
                }
            }
        }
    }

    public void deal() {
        device.tap(540, 1657);
        still();
    }

    public void tapFront(int row) {
        final Card card = pile("row" + row).get(0);
        device.tap(card.getCoordinateX() + 102.5f, 1920 - card.getCoordinateY() - 143.5f);
        still();
    }

    /** Drags a row's front card to a spot of the table (y up, as the game lays it out). */
    public void drag(int row, float x, float y) {
        final Card card = pile("row" + row).get(0);
        device.drag(card.getCoordinateX() + 102.5f, 1920 - card.getCoordinateY() - 143.5f, x, 1920 - y);
        still();
    }

    public void undo() {
        device.tap(943, 1456);
        still();
    }

    /** Renders until no card moves, and one frame more. */
    public void still() {
        for (int frame = 0; frame < 2000; frame++) {
            boolean moving = false;
            for (String flag : MOVING) {
                moving |= (Boolean) Reflect.get(game, flag);
            }
            device.frames(1);
            if (!moving) {
                return;
            }
        }
        throw new AssertionError("the cards never came to rest");
    }
}
