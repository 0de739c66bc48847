/*
 * Runs a solitaire table on libGDX: a 52-card deck, four face-up rows, a discard pile, an undo
 * stack, and the sprites and text that show them. Under its rules, a row's front card may be
 * discarded when another row's front card has the same suit and a higher rank, or moved into an
 * empty row. doTouchEvent never moves cards itself; it only sets mode flags and targets. Each
 * update call then advances the selected animation by one frame and moves the card between the
 * Array piles. After every finished move SortAndOrientationFix re-stacks the rows, and when
 * nothing is moving an end check updates the saved scores through the settings manager. drawSprite
 * and drawText read the same piles and flags every frame.
 */
package jl.the.acesup.Logic;

import android.os.Handler;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import jl.the.acesup.R;
import jl.the.acesup.Util.GameObjects;

import static jl.the.acesup.Util.Constants.ACTION_DOWN;
import static jl.the.acesup.Util.Constants.ACTION_MOVE;
import static jl.the.acesup.Util.Constants.ACTION_UP;
import static jl.the.acesup.Util.Constants.ATLAS_DECK_1;
import static jl.the.acesup.Util.Constants.ATLAS_DECK_2;
import static jl.the.acesup.Util.Constants.ATLAS_DECK_3;
import static jl.the.acesup.Util.Constants.ATLAS_DECK_4;
import static jl.the.acesup.Util.Constants.ATLAS_DECK_5;
import static jl.the.acesup.Util.Constants.ATLAS_DECK_6;
import static jl.the.acesup.Util.Constants.CARD_HEIGHT;
import static jl.the.acesup.Util.Constants.CARD_WIDTH;
import static jl.the.acesup.Util.Constants.DECK_2;
import static jl.the.acesup.Util.Constants.DECK_3;
import static jl.the.acesup.Util.Constants.DECK_4;
import static jl.the.acesup.Util.Constants.DECK_5;
import static jl.the.acesup.Util.Constants.DECK_6;
import static jl.the.acesup.Util.Constants.FONT_ACESUP;
import static jl.the.acesup.Util.Constants.FONT_ACESUP_JP;
import static jl.the.acesup.Util.Constants.FONT_ACESUP_RU;
import static jl.the.acesup.Util.Constants.STATE_PLAY;
import static jl.the.acesup.Util.Constants.TEXTURE_UNDO;

/**
 * Every pile keeps its front card at index 0. New cards are inserted there, and the hit tests and
 * rule checks read it. The draw loops run from the last index down to 0, so index 0 is drawn last
 * and appears on top. Several animations share the per-row init, contact and speed fields.
 * doTouchEvent refuses input while any flag-driven move runs, so no second move can start and
 * overwrite those fields.
 */
public final class CardGame
{
	/**
	 * Shared game objects. They supply the locale, settings, assets, HUD, string resources, and
	 * the currentState that gates both update and input.
	 */
	private final GameObjects go;

	// Sprite
	private final TextureAtlas atlasCards;
	/**
	 * Placeholder sprites for the deck spot, the discard spot and the four row bases, plus one ace
	 * slot sprite per row. All are cut from the chosen card atlas and positioned once in the
	 * constructor.
	 */
	private final Sprite cardBackSprite, deckSpaceSprite, deckSpaceAce1Sprite, deckSpaceAce2Sprite, deckSpaceAce3Sprite,
			deckSpaceAce4Sprite, discardPileSprite, row_1_sprite,
			row_2_sprite, row_3_sprite, row_4_sprite;
	/**
	 * Drawn at (undo_x, undo_y). Its 287 by 287 hit box is tested in detectUndoContact.
	 */
	private final Texture undoSprite;

	// Text
	private final BitmapFont text;
	/**
	 * Base font scale. drawText shrinks the font to fit long strings and puts this value back
	 * afterwards.
	 */
	private final float textScale = 1.4f;
	/**
	 * A single layout object, reused for measuring and drawing every centered line in drawText.
	 */
	private final GlyphLayout glyphLayout = new GlyphLayout();
	/**
	 * Widest a centered line may be, in world units, before drawText lowers the font scale.
	 */
	private final float maxTextWidth = 850f;

	// Card Pools
	private final Array<Card> deck = new Array<>(52),
			discardPile = new Array<>(48),
			row1 = new Array<>(),
			row2 = new Array<>(),
			row3 = new Array<>(),
			row4 = new Array<>();

	// calculates a card position
	private float speedToRow_x, speedToRow_y, coordinateToRowX, coordinateToRowY, toRowCoordinateX, toRowCoordinateY;
	/**
	 * Per-row step sizes used by the shuffle, the deal, the return from discard and the undo of a
	 * deal. Each one is set on the first frame of a card's move and held until that card arrives.
	 */
	private float speedToRow_x1, speedToRow_x2, speedToRow_x3, speedToRow_x4, speedToRow_y1, speedToRow_y2,
			speedToRow_y3, speedToRow_y4;
	/**
	 * Per-row targets for cards coming from the deck or the discard pile. An empty row uses its
	 * base point. Otherwise the target is the front card's x, and its y minus (CARD_HEIGHT - 58).
	 */
	private float rowCoordinateY3, rowCoordinateY2, rowCoordinateY1, rowCoordinateX3, rowCoordinateX2, rowCoordinateX1,
			rowCoordinateX4, rowCoordinateY4;
	/**
	 * Step sizes and target point for a card flying from a row to the discard pile.
	 */
	private float speedToDiscardPile_x, speedToDiscardPile_y, discardCoordinateX, discardCoordinateY;
	/**
	 * Last drag point that was accepted. drawSprite draws the dragged card centered on it, and
	 * animateDrawCards uses it as the drop point when a drag ends away from every tap target.
	 */
	private float movingCardX, movingCardY;

	// undo
	private final int from_row2_row1 = 0, from_row3_row1 = 1, from_row4_row1 = 2, from_row1_row2 = 3, from_row3_row2 = 4,
			from_row4_row2 = 5, from_row1_row3 = 6, from_row2_row3 = 7, from_row4_row3 = 8, from_row1_row4 = 9,
			from_row2_row4 = 10, from_row3_row4 = 11, from_row1_discard = 12, from_row2_discard = 13, from_row3_discard = 14,
			from_row4_discard = 15, from_deck_rows = 16;
	/**
	 * Undo stack of the codes above, with the newest entry at index 0. Moves insert at index 0 and
	 * doUndo removes index 0. One four-card deal pushes a single from_deck_rows entry. initCards
	 * and doShuffle empty the stack.
	 */
	private final IntArray undoArray = new IntArray();

	// animation states
	private boolean drawingCardsRow1 = false,
			drawingCardsRow2 = false,
			drawingCardsRow3 = false,
			drawingCardsRow4 = false;

	/**
	 * Set on the first frame of a card's move on that row, when its step and target are computed
	 * and the card changes piles. Cleared on arrival, so the next move on that row starts with a
	 * fresh first frame.
	 */
	private boolean initDrawRow1 = false,
			initDrawRow2 = false,
			initDrawRow3 = false,
			initDrawRow4 = false,
			initDrawDiscard = false;

	/**
	 * Set on the frame a moving card comes within one step of its target. That same frame ends the
	 * move, clears the flag and re-stacks the rows.
	 */
	private boolean rowContactDone1 = false,
			rowContactDone2 = false,
			rowContactDone3 = false,
			rowContactDone4 = false;

	/**
	 * True while an undo returns the discard pile's top card to row toRow.
	 */
	private boolean moveCardFromDiscard = false;
	/**
	 * moveCardToDeck undoes one deal. The four done flags record which rows' front cards have
	 * reached the deck, so the undo ends only after all four have.
	 */
	private boolean moveCardToDeck = false,
			cardToDeck1Done = false,
			cardToDeck2Done = false,
			cardToDeck3Done = false,
			cardToDeck4Done = false;

	/**
	 * Set once the end check finds the game over. It keeps the same game from being counted again,
	 * blocks undo in doTouchEvent, and selects the game-over text in drawText.
	 */
	private boolean showNewGameArrow = false;
	/**
	 * Cleared by a main-looper runnable 3000 ms after being set; while true, drawText shows the
	 * aces-up celebration line.
	 */
	private boolean doAcesUpCelebration = false;
	/**
	 * Works like the aces-up flag, for the new-high-score line.
	 */
	private boolean doHighScoreCelebration = false;
	/**
	 * True while the front card of row fromRow flies to the discard pile.
	 */
	private boolean moveCardToDiscardPile = false;

	/**
	 * moveCardToEmptyRow drives a flight from fromRow to toRow. moveCardToEmptyRow_undo marks the
	 * flight as the replay of an undo, so it must not push a new undo entry.
	 */
	private boolean moveCardToEmptyRow = false, moveCardToEmptyRow_undo = false;
	/**
	 * Row numbers 1 to 4 for the current flight; 0 means none. doMoveToEmptyRow,
	 * doMoveToDiscardPile and doUndo set them.
	 */
	private int fromRow = 0, toRow = 0;

	// user interactions
	private int movingCardRow = 0;
	/**
	 * movingCardRow is the dragged row, 1 to 4, or 0 for none. movingCardDone is set when a
	 * release hits no tap target, and the next update treats it as a drop at the last drag point.
	 */
	private boolean movingCardDone = false;
	/**
	 * True while doShuffle gathers every card back to the deck. update runs it in place of all
	 * other animations, and doTouchEvent ignores input meanwhile.
	 */
	private boolean shuffleCards = false;

	// message queue
	private final Array<String> mesageQueueList = new Array<>();
	/**
	 * Message now on screen. The empty string means none is showing, which is what lets displayMsg
	 * take the next queued message.
	 */
	private String theMessage = "";

	// messages section
	private final float message_y = 1440f;

	/**
	 * Baseline y for the single status line: a celebration, the deck-empty hint or the game-over
	 * text.
	 */
	private final float info_y = 500f;

	// number play cards
	private final float
			points_x = 670f,
			points_y = 1675f,
			numCards_x = 670f,
			numCards_y = 290f;

	// undo
	private final float undo_x = 800f, undo_y = 320f;

	// playfield per row maximum movement space
	private final float rowMax_y = 500f;

	// deck space coordinates
	private final float deck_x = 437.5f, deck_y = 120f;

	// discard pile coordinates
	private final float discardPile_x = 437.5f, discardPile_y = 1512f;

	// row space coordinates
	private final float row_1_x, row_1_y,
			row_2_x, row_2_y,
			row_3_x, row_3_y,
			row_4_x, row_4_y;

	/* Constructor */
	public CardGame(final GameObjects go)
	{
		// The row layout, atlas and font chosen below are fixed for this object's life. A new
		// settings choice only takes effect in a new CardGame.
		this.go = go;

		// Only the country part of the locale is tested. JP and RU each get their own font file,
		// and every other country gets the default font.
		if (go.locale.getCountry().equals("JP"))
		{
			text = new BitmapFont(Gdx.files.internal(FONT_ACESUP_JP));
		}
		else if (go.locale.getCountry().equals("RU"))
		{
			text = new BitmapFont(Gdx.files.internal(FONT_ACESUP_RU));
		}
		else
		{
			text = new BitmapFont(Gdx.files.internal(FONT_ACESUP));
		}
		text.getData().setScale(textScale);

		// Table selections above 2 use wider spacing, about 236 units, with row x from 85 to 792.
		// The others use about 222 units, from 106 to 771. All four rows sit at y = 1050 in both
		// layouts.
		if (go.settingsManager.getTableSelection() > 2)
		{
			row_1_x = 85;
			row_1_y = 1050;
			row_2_x = 321;
			row_2_y = 1050;
			row_3_x = 557;
			row_3_y = 1050;
			row_4_x = 792;
			row_4_y = 1050;
		}
		else
		{
			row_1_x = 106;
			row_1_y = 1050;
			row_2_x = 328;
			row_2_y = 1050;
			row_3_x = 550;
			row_3_y = 1050;
			row_4_x = 771;
			row_4_y = 1050;
		}

		// Any deck selection other than DECK_2 to DECK_6 falls back to ATLAS_DECK_1.
		switch (go.settingsManager.getDeckSelection())
		{
			case DECK_2:
				atlasCards = go.assets.getAtlas(ATLAS_DECK_2);
				break;

			case DECK_3:
				atlasCards = go.assets.getAtlas(ATLAS_DECK_3);
				break;

			case DECK_4:
				atlasCards = go.assets.getAtlas(ATLAS_DECK_4);
				break;

			case DECK_5:
				atlasCards = go.assets.getAtlas(ATLAS_DECK_5);
				break;

			case DECK_6:
				atlasCards = go.assets.getAtlas(ATLAS_DECK_6);
				break;

			default:
				atlasCards = go.assets.getAtlas(ATLAS_DECK_1);
				break;
		}

		// The deck, discard and row placeholders all use the same "deck_space" region. Each ace
		// slot sprite shares its row's base point; drawSprite draws it first and then the row
		// placeholder over it.
		cardBackSprite = atlasCards.createSprite("back");

		deckSpaceSprite = atlasCards.createSprite("deck_space");
		deckSpaceAce1Sprite = atlasCards.createSprite("deck_space_ace_one");
		deckSpaceAce2Sprite = atlasCards.createSprite("deck_space_ace_two");
		deckSpaceAce3Sprite = atlasCards.createSprite("deck_space_ace_three");
		deckSpaceAce4Sprite = atlasCards.createSprite("deck_space_ace_four");

		discardPileSprite = atlasCards.createSprite("deck_space");

		row_1_sprite = atlasCards.createSprite("deck_space");
		row_2_sprite = atlasCards.createSprite("deck_space");
		row_3_sprite = atlasCards.createSprite("deck_space");
		row_4_sprite = atlasCards.createSprite("deck_space");

		// Comes from the asset manager rather than the card atlas, so dispose does not free it.
		undoSprite = go.assets.getTexture(TEXTURE_UNDO);

		cardBackSprite.setPosition(438f, 121f);
		deckSpaceSprite.setPosition(deck_x, deck_y);
		discardPileSprite.setPosition(discardPile_x, discardPile_y);

		row_1_sprite.setPosition(row_1_x, row_1_y);
		deckSpaceAce1Sprite.setPosition(row_1_x, row_1_y);

		row_2_sprite.setPosition(row_2_x, row_2_y);
		deckSpaceAce2Sprite.setPosition(row_2_x, row_2_y);

		row_3_sprite.setPosition(row_3_x, row_3_y);
		deckSpaceAce3Sprite.setPosition(row_3_x, row_3_y);

		row_4_sprite.setPosition(row_4_x, row_4_y);
		deckSpaceAce4Sprite.setPosition(row_4_x, row_4_y);

		// update and doTouchEvent act only in STATE_PLAY.
		go.currentState = STATE_PLAY;

		// All piles are still empty here, so their total is 0 rather than 52. initCards therefore
		// builds a fresh deck instead of starting the shuffle animation.
		initCards();
	}

	// Full Deck
	private void initCards()
	{
		// reset game state
		showNewGameArrow = false;
		// Resets every animation flag, the drag state and the undo stack. This stops a
		// half-finished move from continuing into the new game, where its flags would point at
		// rows that are being gathered.
		doHighScoreCelebration = false;
		doAcesUpCelebration = false;
		drawingCardsRow1 = false;
		drawingCardsRow2 = false;
		drawingCardsRow3 = false;
		drawingCardsRow4 = false;
		initDrawRow1 = false;
		initDrawRow2 = false;
		initDrawRow3 = false;
		initDrawRow4 = false;
		rowContactDone1 = false;
		rowContactDone2 = false;
		rowContactDone3 = false;
		rowContactDone4 = false;
		moveCardToDiscardPile = false;
		moveCardToEmptyRow = moveCardToEmptyRow_undo = false;
		moveCardFromDiscard = false;
		moveCardToDeck = cardToDeck1Done = cardToDeck2Done = cardToDeck3Done = cardToDeck4Done = false;
		fromRow = toRow = 0;
		movingCardX = 0f;
		movingCardY = 0f;
		movingCardRow = 0;
		movingCardDone = false;
		undoArray.clear();

		// A restart finds all 52 cards already in the piles. They are then flown back by doShuffle
		// instead of being rebuilt. Example: mid-game with 20 in the deck, 10 discarded and 22 in
		// the rows, the total is 52, so shuffleCards is set. Any other total rebuilds the cards.
		if (deck.size + discardPile.size + row1.size + row2.size + row3.size + row4.size == 52)
		{
			shuffleCards = true;
		}
		else
		{
			deck.clear();
			discardPile.clear();
			row1.clear();
			row2.clear();
			row3.clear();
			row4.clear();

			// Builds 4 × 13 = 52 IDs. The offset steps through 0, 100, 200 and 300, and the inner
			// number runs 102 to 114. That gives card102 to card114, then card202 to card214, and
			// so on up to card414. Each ID names both the Card and its atlas region.
			for (int suitOffset = 0; suitOffset < 400; suitOffset += 100)
			{
				for (int idNum = 102; idNum < 115; idNum++)
				{
					final String cardID = "card" + (idNum + suitOffset);
					final Card card = new Card(cardID, atlasCards.createSprite(cardID));
					// New cards start stacked on the deck spot, unrotated.
					card.setCoordinate(deck_x, deck_y);
					card.resetAngle();
					deck.add(card);
					deck.shuffle();
				}
			}
			deck.shuffle();

			// The HUD reset button is shown again after a new deck is ready. doShuffle does the
			// same at the end of the gather animation.
			go.hud.showResetButton();
		}
	}

	// ************************************************************
	// ************************* UPDATE *************************
	// ************************************************************
	public final void update()
	{
		// Nothing runs outside STATE_PLAY. The message queue advances every frame. While the
		// shuffle is active it replaces every other animation, including the end-of-game check.
		if (go.currentState == STATE_PLAY)
		{
			displayMsg();

			if (shuffleCards)
			{
				doShuffle();
			}
			else
			{
				animateDrawCards();
			}
		}
	}

	/**
	 * Flies every card back to the deck. Each source moves one card at a time, but all five
	 * sources (four rows and the discard pile) move in the same frames. A source's front card gets
	 * a step of 12% of its distance, rounded up, and moves one step per frame. Once within a step
	 * it snaps onto the deck spot and is inserted at the deck's front. When the deck holds 52, the
	 * mode ends with the deck shuffled and the undo stack empty.
	 */
	private void doShuffle()
	{
		if (row1.size > 0)
		{
			if (!initDrawRow1)
			{
				initDrawRow1 = true;
				// Example for x: a card at row_1_x = 106 is 331.5 from deck_x = 437.5, so the step
				// is ceil(39.78) = 40. It moves 8 times, to 11.5 away, and snaps on the next
				// frame. The y step uses the distance from deck_y to the card's y minus
				// (CARD_HEIGHT - 58).
				speedToRow_x1 = (int) (Math.ceil(Math.abs(deck_x - row1.get(0)
						.getCoordinateX()) * 0.12f));
				speedToRow_y1 = (int) (Math.ceil(Math.abs(deck_y - (row1.get(0)
						.getCoordinateY() - (CARD_HEIGHT - 58f))) * 0.12f));
				// Removes any discard tilt before the card flies.
				row1.get(0).resetAngle();
			}
			float coordinateToRow1_x = row1.get(0).getCoordinateX();
			float coordinateToRow1_y = row1.get(0).getCoordinateY();
			// Each axis moves only while it is more than one step from the deck. An axis already
			// close enough stays put while the other one catches up.
			if (isMoreThanStepAway(coordinateToRow1_x, coordinateToRow1_y, deck_x, deck_y, speedToRow_x1, speedToRow_y1))
			{
				if (coordinateToRow1_x > deck_x + speedToRow_x1)
				{
					coordinateToRow1_x -= speedToRow_x1;
				}
				else if (coordinateToRow1_x < deck_x - speedToRow_x1)
				{
					coordinateToRow1_x += speedToRow_x1;
				}
				if (coordinateToRow1_y > deck_y + speedToRow_y1)
				{
					coordinateToRow1_y -= speedToRow_y1;
				}
				else if (coordinateToRow1_y < deck_y - speedToRow_y1)
				{
					coordinateToRow1_y += speedToRow_y1;
				}

				row1.get(0).setCoordinate(coordinateToRow1_x, coordinateToRow1_y);
			}
			else
			{
				// The snap puts the card exactly on the deck spot before it joins the deck. The
				// row's next card then gets its own first frame on the next call.
				row1.get(0).setCoordinate(deck_x, deck_y);
				deck.insert(0, row1.get(0));
				row1.removeIndex(0);
				initDrawRow1 = false;
			}
		}
		if (row2.size > 0)
		{
			if (!initDrawRow2)
			{
				initDrawRow2 = true;
				// Row 2's card moves in the same frame as row 1's, with its own step and init
				// flag.
				speedToRow_x2 = (int) (Math.ceil(Math.abs(deck_x - row2.get(0)
						.getCoordinateX()) * 0.12f));
				speedToRow_y2 = (int) (Math.ceil(Math.abs(deck_y - (row2.get(0)
						.getCoordinateY() - (CARD_HEIGHT - 58f))) * 0.12f));
				row2.get(0).resetAngle();
			}
			float coordinateToRow2_x = row2.get(0).getCoordinateX();
			float coordinateToRow2_y = row2.get(0).getCoordinateY();
			if (isMoreThanStepAway(coordinateToRow2_x, coordinateToRow2_y, deck_x, deck_y, speedToRow_x2, speedToRow_y2))
			{
				if (coordinateToRow2_x > deck_x + speedToRow_x2)
				{
					coordinateToRow2_x -= speedToRow_x2;
				}
				else if (coordinateToRow2_x < deck_x - speedToRow_x2)
				{
					coordinateToRow2_x += speedToRow_x2;
				}
				if (coordinateToRow2_y > deck_y + speedToRow_y2)
				{
					coordinateToRow2_y -= speedToRow_y2;
				}
				else if (coordinateToRow2_y < deck_y - speedToRow_y2)
				{
					coordinateToRow2_y += speedToRow_y2;
				}

				row2.get(0).setCoordinate(coordinateToRow2_x, coordinateToRow2_y);
			}
			else
			{
				row2.get(0).setCoordinate(deck_x, deck_y);
				deck.insert(0, row2.get(0));
				row2.removeIndex(0);
				initDrawRow2 = false;
			}
		}
		if (row3.size > 0)
		{
			if (!initDrawRow3)
			{
				initDrawRow3 = true;
				// Row 3 uses the same steps as row 1 with its own fields.
				speedToRow_x3 = (int) (Math.ceil(Math.abs(deck_x - row3.get(0)
						.getCoordinateX()) * 0.12f));
				speedToRow_y3 = (int) (Math.ceil(Math.abs(deck_y - (row3.get(0)
						.getCoordinateY() - (CARD_HEIGHT - 58f))) * 0.12f));
				row3.get(0).resetAngle();
			}
			float coordinateToRow3_x = row3.get(0).getCoordinateX();
			float coordinateToRow3_y = row3.get(0).getCoordinateY();
			if (isMoreThanStepAway(coordinateToRow3_x, coordinateToRow3_y, deck_x, deck_y, speedToRow_x3, speedToRow_y3))
			{
				if (coordinateToRow3_x > deck_x + speedToRow_x3)
				{
					coordinateToRow3_x -= speedToRow_x3;
				}
				else if (coordinateToRow3_x < deck_x - speedToRow_x3)
				{
					coordinateToRow3_x += speedToRow_x3;
				}
				if (coordinateToRow3_y > deck_y + speedToRow_y3)
				{
					coordinateToRow3_y -= speedToRow_y3;
				}
				else if (coordinateToRow3_y < deck_y - speedToRow_y3)
				{
					coordinateToRow3_y += speedToRow_y3;
				}

				row3.get(0).setCoordinate(coordinateToRow3_x, coordinateToRow3_y);
			}
			else
			{
				row3.get(0).setCoordinate(deck_x, deck_y);
				deck.insert(0, row3.get(0));
				row3.removeIndex(0);
				initDrawRow3 = false;
			}
		}
		if (row4.size > 0)
		{
			if (!initDrawRow4)
			{
				initDrawRow4 = true;
				// Row 4 uses the same steps as row 1 with its own fields.
				speedToRow_x4 = (int) (Math.ceil(Math.abs(deck_x - row4.get(0)
						.getCoordinateX()) * 0.12f));
				speedToRow_y4 = (int) (Math.ceil(Math.abs(deck_y - (row4.get(0)
						.getCoordinateY() - (CARD_HEIGHT - 58f))) * 0.12f));
				row4.get(0).resetAngle();
			}
			float coordinateToRow4_x = row4.get(0).getCoordinateX();
			float coordinateToRow4_y = row4.get(0).getCoordinateY();
			if (isMoreThanStepAway(coordinateToRow4_x, coordinateToRow4_y, deck_x, deck_y, speedToRow_x4, speedToRow_y4))
			{
				if (coordinateToRow4_x > deck_x + speedToRow_x4)
				{
					coordinateToRow4_x -= speedToRow_x4;
				}
				else if (coordinateToRow4_x < deck_x - speedToRow_x4)
				{
					coordinateToRow4_x += speedToRow_x4;
				}
				if (coordinateToRow4_y > deck_y + speedToRow_y4)
				{
					coordinateToRow4_y -= speedToRow_y4;
				}
				else if (coordinateToRow4_y < deck_y - speedToRow_y4)
				{
					coordinateToRow4_y += speedToRow_y4;
				}

				row4.get(0).setCoordinate(coordinateToRow4_x, coordinateToRow4_y);
			}
			else
			{
				row4.get(0).setCoordinate(deck_x, deck_y);
				deck.insert(0, row4.get(0));
				row4.removeIndex(0);
				initDrawRow4 = false;
			}
		}
		if (discardPile.size > 0)
		{
			if (!initDrawDiscard)
			{
				initDrawDiscard = true;
				// The discard pile empties from its top card down, using the same 12% step.
				speedToDiscardPile_x = (int) (Math.ceil(Math.abs(deck_x - discardPile.get(0)
						.getCoordinateX()) * 0.12f));
				speedToDiscardPile_y = (int) (Math.ceil(Math.abs(deck_y - (discardPile.get(0)
						.getCoordinateY() - (CARD_HEIGHT - 58f))) * 0.12f));
				discardPile.get(0).resetAngle();
			}
			float coordinateToDiscard_x = discardPile.get(0).getCoordinateX();
			float coordinateToDiscard_y = discardPile.get(0).getCoordinateY();
			if (isMoreThanStepAway(coordinateToDiscard_x, coordinateToDiscard_y, deck_x, deck_y, speedToDiscardPile_x, speedToDiscardPile_y))
			{
				if (coordinateToDiscard_x > deck_x + speedToDiscardPile_x)
				{
					coordinateToDiscard_x -= speedToDiscardPile_x;
				}
				else if (coordinateToDiscard_x < deck_x - speedToDiscardPile_x)
				{
					coordinateToDiscard_x += speedToDiscardPile_x;
				}
				if (coordinateToDiscard_y > deck_y + speedToDiscardPile_y)
				{
					coordinateToDiscard_y -= speedToDiscardPile_y;
				}
				else if (coordinateToDiscard_y < deck_y - speedToDiscardPile_y)
				{
					coordinateToDiscard_y += speedToDiscardPile_y;
				}

				discardPile.get(0).setCoordinate(coordinateToDiscard_x, coordinateToDiscard_y);
			}
			else
			{
				discardPile.get(0).setCoordinate(deck_x, deck_y);
				deck.insert(0, discardPile.get(0));
				discardPile.removeIndex(0);
				initDrawDiscard = false;
			}
		}
		// Cards are only moved, never created, so the deck reaches 52 only after every other pile
		// is empty. The clears that follow leave no stale references.
		if (deck.size == 52)
		{
			discardPile.clear();
			row1.clear();
			row2.clear();
			row3.clear();
			row4.clear();

			undoArray.clear();

			// The shuffle happens only once all cards are home. The next deal therefore draws from
			// a freshly ordered deck.
			deck.shuffle();

			go.hud.showResetButton();

			shuffleCards = false;
		}
	}

	// Acts on touch events
	public final void doTouchEvent(final int action, final float eventX, final float eventY)
	{
		// Input is ignored while the shuffle, a deal or any flight runs. A pending drop
		// (movingCardDone) is not in this list, but the next update resolves it before any later
		// touch can start something new.
		if (go.currentState == STATE_PLAY &&
				(!drawingCardsRow1 && !drawingCardsRow2 && !drawingCardsRow3 && !drawingCardsRow4) &&
				!moveCardToEmptyRow &&
				!moveCardToDiscardPile &&
				!moveCardFromDiscard &&
				!moveCardToDeck &&
				!shuffleCards)
		{
			switch (action)
			{
				// press
				case ACTION_DOWN:
				{
					// A press only clears any old drag. A row is picked up on the first move event
					// over it.
					movingCardRow = 0;
					break;
				}

				// drag
				case ACTION_MOVE:
				{
					// An x outside 102.5 to 977.5 keeps the last accepted x, so the dragged card
					// cannot leave that band. y is always taken.
					if (eventX > 102.5f && eventX < 977.5f)
					{
						movingCardX = eventX;
					}
					movingCardY = eventY;
					// The first row whose front card lies under the finger, tested in order 1 to
					// 4, becomes the dragged row. It stays fixed for the rest of the drag.
					if (movingCardRow == 0)
					{
						if (detectRow1Contact(eventX, eventY, false))
						{
							movingCardRow = 1;
						}
						else if (detectRow2Contact(eventX, eventY, false))
						{
							movingCardRow = 2;
						}
						else if (detectRow3Contact(eventX, eventY, false))
						{
							movingCardRow = 3;
						}
						else if (detectRow4Contact(eventX, eventY, false))
						{
							movingCardRow = 4;
						}
					}
					break;
				}

				// release
				case ACTION_UP:
				{
					// Release targets are tested in order: deck, rows 1 to 4, then undo. A release
					// on a non-empty deck deals a round: it starts the row 1 deal, which chains on
					// to rows 2 to 4. Clearing movingCardRow makes drawSprite stop drawing a
					// dragged card.
					if (detectDeckContact(eventX, eventY) && !deck.isEmpty())
					{
						movingCardRow = 0;
						drawingCardsRow1 = true;
					}
					else if (detectRow1Contact(eventX, eventY, false) && (movingCardRow == 0 || movingCardRow == 1))
					{
						// A tap on a row, or a drag released over its own row, first tries to
						// discard that row's front card. If that fails it moves the card to the
						// first empty row. If neither applies, nothing moves.
						movingCardRow = 0;
						if (!doMoveToDiscardPile(1, false))
						{
							doMoveToEmptyRow(1, false);
						}
					}
					else if (detectRow2Contact(eventX, eventY, false) && (movingCardRow == 0 || movingCardRow == 2))
					{
						movingCardRow = 0;
						if (!doMoveToDiscardPile(2, false))
						{
							doMoveToEmptyRow(2, false);
						}
					}
					else if (detectRow3Contact(eventX, eventY, false) && (movingCardRow == 0 || movingCardRow == 3))
					{
						movingCardRow = 0;
						if (!doMoveToDiscardPile(3, false))
						{
							doMoveToEmptyRow(3, false);
						}
					}
					else if (detectRow4Contact(eventX, eventY, false) && (movingCardRow == 0 || movingCardRow == 4))
					{
						movingCardRow = 0;
						if (!doMoveToDiscardPile(4, false))
						{
							doMoveToEmptyRow(4, false);
						}
					}
					else if (detectUndoContact(eventX, eventY) && undoArray.size > 0 && !showNewGameArrow)
					{
						// Undo is allowed only with a non-empty stack and before the game-over
						// state. doUndo relies on that, because it reads index 0 unchecked.
						movingCardRow = 0;
						doUndo();
					}
					else
					{
						// Any other release counts as a drop. animateDrawCards resolves it on the
						// next update against the empty row bases and the discard pile.
						movingCardDone = true;
					}
					break;
				}
			}
		}
	}

	// ************************************************************
	// ************************ PUBLIC **************************
	// ************************************************************
	public final void resetGame()
	{
		// Drops any drag and queues the new-game text. initCards then either builds a deck or
		// starts the gather animation.
		movingCardRow = 0;
		mesageQueueList.add(go.resources.getString(R.string.infoText_NewGame));
		initCards();
	}

	/**
	 * Reverses the newest undo entry by starting the opposite animation. Row-to-row entries swap
	 * direction: from_row2_row1 recorded a card going from row 2 to row 1, so the undo sets
	 * fromRow = 1 and toRow = 2. Setting moveCardToEmptyRow_undo stops that replay from pushing a
	 * new entry. Discard entries start moveCardFromDiscard toward the recorded row, and a deal
	 * entry starts moveCardToDeck. Each case pops its entry at once, before the animation runs.
	 */
	private void doUndo()
	{
		switch (undoArray.get(0))
		{
			// x2 to x1
			case from_row2_row1:
			{
				fromRow = 1;
				toRow = 2;
				moveCardToEmptyRow = true;
				moveCardToEmptyRow_undo = true;
				undoArray.removeIndex(0);
				break;
			}
			// x3 to x1
			case from_row3_row1:
			{
				fromRow = 1;
				toRow = 3;
				moveCardToEmptyRow = true;
				moveCardToEmptyRow_undo = true;
				undoArray.removeIndex(0);
				break;
			}
			// x4 to x1
			case from_row4_row1:
			{
				fromRow = 1;
				toRow = 4;
				moveCardToEmptyRow = true;
				moveCardToEmptyRow_undo = true;
				undoArray.removeIndex(0);
				break;
			}
			// x1 to x2
			case from_row1_row2:
			{
				fromRow = 2;
				toRow = 1;
				moveCardToEmptyRow = true;
				moveCardToEmptyRow_undo = true;
				undoArray.removeIndex(0);
				break;
			}
			// x3 to x2
			case from_row3_row2:
			{
				fromRow = 2;
				toRow = 3;
				moveCardToEmptyRow = true;
				moveCardToEmptyRow_undo = true;
				undoArray.removeIndex(0);
				break;
			}
			// x4 to x2
			case from_row4_row2:
			{
				fromRow = 2;
				toRow = 4;
				moveCardToEmptyRow = true;
				moveCardToEmptyRow_undo = true;
				undoArray.removeIndex(0);
				break;
			}
			// x1 to x3
			case from_row1_row3:
			{
				fromRow = 3;
				toRow = 1;
				moveCardToEmptyRow = true;
				moveCardToEmptyRow_undo = true;
				undoArray.removeIndex(0);
				break;
			}
			// x2 to x3
			case from_row2_row3:
			{
				fromRow = 3;
				toRow = 2;
				moveCardToEmptyRow = true;
				moveCardToEmptyRow_undo = true;
				undoArray.removeIndex(0);
				break;
			}
			// x4 to x3
			case from_row4_row3:
			{
				fromRow = 3;
				toRow = 4;
				moveCardToEmptyRow = true;
				moveCardToEmptyRow_undo = true;
				undoArray.removeIndex(0);
				break;
			}
			// x1 to x4
			case from_row1_row4:
			{
				fromRow = 4;
				toRow = 1;
				moveCardToEmptyRow = true;
				moveCardToEmptyRow_undo = true;
				undoArray.removeIndex(0);
				break;
			}
			// x2 to x4
			case from_row2_row4:
			{
				fromRow = 4;
				toRow = 2;
				moveCardToEmptyRow = true;
				moveCardToEmptyRow_undo = true;
				undoArray.removeIndex(0);
				break;
			}
			// x3 to x4
			case from_row3_row4:
			{
				fromRow = 4;
				toRow = 3;
				moveCardToEmptyRow = true;
				moveCardToEmptyRow_undo = true;
				undoArray.removeIndex(0);
				break;
			}
			// Only toRow matters on this path. The discard pile's top card goes back to that row.
			case from_row1_discard:
			{
				toRow = 1;
				moveCardFromDiscard = true;
				undoArray.removeIndex(0);
				break;
			}
			case from_row2_discard:
			{
				toRow = 2;
				moveCardFromDiscard = true;
				undoArray.removeIndex(0);
				break;
			}
			case from_row3_discard:
			{
				toRow = 3;
				moveCardFromDiscard = true;
				undoArray.removeIndex(0);
				break;
			}
			case from_row4_discard:
			{
				toRow = 4;
				moveCardFromDiscard = true;
				undoArray.removeIndex(0);
				break;
			}
			// Pulls the front card of each of the four rows back to the deck, undoing one full
			// deal.
			case from_deck_rows:
			{
				moveCardToDeck = true;
				undoArray.removeIndex(0);
				break;
			}
		}
	}

	// ************************************************************
	// *********************** ANIMATIONS ***********************
	// ************************************************************
	private void doAcesUpCelebrations()
	{
		// The flag is read by drawText. The runnable clears it on the main looper after 3000 ms,
		// while update and drawing keep reading it every frame.
		doAcesUpCelebration = true;
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable()
		{

			@Override
			public final void run()
			{
				doAcesUpCelebration = false;
				handler.removeCallbacks(this);
			}
		}, 3000);
	}

	/**
	 * Same 3000 ms timing as the aces-up celebration, for the new-high-score line.
	 */
	private void doHighScoreCelebrations()
	{
		doHighScoreCelebration = true;
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable()
		{

			@Override
			public final void run()
			{
				doHighScoreCelebration = false;
				handler.removeCallbacks(this);
			}
		}, 3000);
	}

	private void displayMsg()
	{
		// A queued message starts only when none is showing. The runnable empties theMessage after
		// 2000 ms, and the following update takes the next one. Messages therefore appear one at a
		// time, in queue order, about two seconds each.
		if (mesageQueueList.size > 0 && theMessage.isEmpty())
		{
			theMessage = mesageQueueList.get(0);

			final Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					theMessage = "";
					handler.removeCallbacks(this);
				}
			}, 2000);

			mesageQueueList.removeIndex(0);
		}
	}

	/**
	 * Advances one frame of card motion. The first chain handles just one mode, in this priority:
	 * a drop, a row-to-row flight, a discard flight, a return from discard, or an undo of a deal.
	 * When no mode or deal is active, the else branch runs the end-of-game check instead. The four
	 * deal blocks at the bottom sit outside that chain and run on every call, so rows 2 to 4 can
	 * join a deal already under way.
	 */
	private void animateDrawCards()
	{
		if (movingCardDone || (moveCardToEmptyRow || moveCardToDiscardPile || drawingCardsRow1 || drawingCardsRow2 || drawingCardsRow3 || drawingCardsRow4 || moveCardFromDiscard || moveCardToDeck))
		{
			// A drop lands only on an empty row's base slot (emptySlot = true) or on the discard
			// pile. The card changes piles at once, with no flight, and the undo entry is pushed
			// here. A drop anywhere else, or with no dragged row, changes no pile, and the card
			// snaps back in the re-stack below.
			if (movingCardDone)
			{
				// Row 1 catcher section -----------------------------------------------------------
				if (detectRow1Contact(movingCardX, movingCardY, true))
				{
					// movingCardRow 1 cannot land on row 1 here. An empty-slot hit needs row 1
					// empty, while a dragged row always had a card under the finger.
					if (movingCardRow == 2)
					{
						row1.insert(0, row2.get(0));
						row2.removeIndex(0);
						row1.get(0).setCoordinate(row_1_x, row_1_y);
						undoArray.insert(0, from_row2_row1);
					}
					else if (movingCardRow == 3)
					{
						row1.insert(0, row3.get(0));
						row3.removeIndex(0);
						row1.get(0).setCoordinate(row_1_x, row_1_y);
						undoArray.insert(0, from_row3_row1);
					}
					else if (movingCardRow == 4)
					{
						row1.insert(0, row4.get(0));
						row4.removeIndex(0);
						row1.get(0).setCoordinate(row_1_x, row_1_y);
						undoArray.insert(0, from_row4_row1);
					}
				}
				// Row 2 catcher section -----------------------------------------------------------
				else if (detectRow2Contact(movingCardX, movingCardY, true))
				{
					if (movingCardRow == 1)
					{
						row2.insert(0, row1.get(0));
						row1.removeIndex(0);
						row2.get(0).setCoordinate(row_2_x, row_2_y);
						undoArray.insert(0, from_row1_row2);
					}
					else if (movingCardRow == 3)
					{
						row2.insert(0, row3.get(0));
						row3.removeIndex(0);
						row2.get(0).setCoordinate(row_2_x, row_2_y);
						undoArray.insert(0, from_row3_row2);
					}
					else if (movingCardRow == 4)
					{
						row2.insert(0, row4.get(0));
						row4.removeIndex(0);
						row2.get(0).setCoordinate(row_2_x, row_2_y);
						undoArray.insert(0, from_row4_row2);
					}
				}
				// Row 3 catcher section -----------------------------------------------------------
				else if (detectRow3Contact(movingCardX, movingCardY, true))
				{
					if (movingCardRow == 1)
					{
						row3.insert(0, row1.get(0));
						row1.removeIndex(0);
						row3.get(0).setCoordinate(row_3_x, row_3_y);
						undoArray.insert(0, from_row1_row3);
					}
					else if (movingCardRow == 2)
					{
						row3.insert(0, row2.get(0));
						row2.removeIndex(0);
						row3.get(0).setCoordinate(row_3_x, row_3_y);
						undoArray.insert(0, from_row2_row3);
					}
					else if (movingCardRow == 4)
					{
						row3.insert(0, row4.get(0));
						row4.removeIndex(0);
						row3.get(0).setCoordinate(row_3_x, row_3_y);
						undoArray.insert(0, from_row4_row3);
					}
				}
				// Row 4 catcher section -----------------------------------------------------------
				else if (detectRow4Contact(movingCardX, movingCardY, true))
				{
					if (movingCardRow == 1)
					{
						row4.insert(0, row1.get(0));
						row1.removeIndex(0);
						row4.get(0).setCoordinate(row_4_x, row_4_y);
						undoArray.insert(0, from_row1_row4);
					}
					else if (movingCardRow == 2)
					{
						row4.insert(0, row2.get(0));
						row2.removeIndex(0);
						row4.get(0).setCoordinate(row_4_x, row_4_y);
						undoArray.insert(0, from_row2_row4);
					}
					else if (movingCardRow == 3)
					{
						row4.insert(0, row3.get(0));
						row3.removeIndex(0);
						row4.get(0).setCoordinate(row_4_x, row_4_y);
						undoArray.insert(0, from_row3_row4);
					}
				}
				else if (detectDiscardPileContact(movingCardX, movingCardY) && doMoveToDiscardPile(movingCardRow, true))
				{
					// The queryOnly check applies the discard rule without setting fromRow or
					// moveCardToDiscardPile, so the card is placed here directly instead of
					// flying. It then gets a random tilt from -8 to 8.
					if (movingCardRow == 1)
					{
						discardPile.insert(0, row1.get(0));
						row1.removeIndex(0);
						discardPile.get(0).setCoordinate(discardPile_x, discardPile_y);
						discardPile.get(0).setAngle(generatRandomPositiveNegitiveValue());
						undoArray.insert(0, from_row1_discard);
					}
					else if (movingCardRow == 2)
					{
						discardPile.insert(0, row2.get(0));
						row2.removeIndex(0);
						discardPile.get(0).setCoordinate(discardPile_x, discardPile_y);
						discardPile.get(0).setAngle(generatRandomPositiveNegitiveValue());
						undoArray.insert(0, from_row2_discard);
					}
					else if (movingCardRow == 3)
					{
						discardPile.insert(0, row3.get(0));
						row3.removeIndex(0);
						discardPile.get(0).setCoordinate(discardPile_x, discardPile_y);
						discardPile.get(0).setAngle(generatRandomPositiveNegitiveValue());
						undoArray.insert(0, from_row3_discard);
					}
					else if (movingCardRow == 4)
					{
						discardPile.insert(0, row4.get(0));
						row4.removeIndex(0);
						discardPile.get(0).setCoordinate(discardPile_x, discardPile_y);
						discardPile.get(0).setAngle(generatRandomPositiveNegitiveValue());
						undoArray.insert(0, from_row4_discard);
					}
				}
				// Re-arrange the rows -------------------------------------------------------------
				SortAndOrientationFix();
				// Clearing the drag after the re-stack lets drawSprite draw the row's front card
				// in its place again.
				movingCardRow = 0;
				movingCardDone = false;
			}
			else if (moveCardToEmptyRow)
			{
				// FROM THE 1ST ROW SLOT
				if (fromRow == 1)
				{
					// First frame: the card is inserted at the target row's front before it leaves
					// the source row. The step is 5% of the distance, rounded up. Example: row 1
					// at x = 106 to row 2 at x = 328 is 222 apart, so the step is ceil(11.1) = 12
					// and the card moves 18 times before it is within a step. A player's move
					// pushes its undo entry here; an undo replay does not.
					if (!initDrawRow1)
					{
						initDrawRow1 = true;

						if (toRow == 2)
						{
							toRowCoordinateX = row_2_x;
							toRowCoordinateY = row_2_y;
							row2.insert(0, row1.get(0));
							if (!moveCardToEmptyRow_undo)
							{
								undoArray.insert(0, from_row1_row2);
							}
						}
						else if (toRow == 3)
						{
							toRowCoordinateX = row_3_x;
							toRowCoordinateY = row_3_y;
							row3.insert(0, row1.get(0));
							if (!moveCardToEmptyRow_undo)
							{
								undoArray.insert(0, from_row1_row3);
							}
						}
						else if (toRow == 4)
						{
							toRowCoordinateX = row_4_x;
							toRowCoordinateY = row_4_y;
							row4.insert(0, row1.get(0));
							if (!moveCardToEmptyRow_undo)
							{
								undoArray.insert(0, from_row1_row4);
							}
						}

						speedToRow_x = (int) (Math.ceil(Math.abs(toRowCoordinateX - row1.get(0).getCoordinateX()) * 0.05f));
						speedToRow_y = (int) (Math.ceil(Math.abs(toRowCoordinateY - row1.get(0).getCoordinateY()) * 0.05f));

						row1.removeIndex(0);
					}
					// From here on, the moving card is the target row's front card.
					if (toRow == 2)
					{
						coordinateToRowX = row2.get(0).getCoordinateX();
						coordinateToRowY = row2.get(0).getCoordinateY();
					}
					else if (toRow == 3)
					{
						coordinateToRowX = row3.get(0).getCoordinateX();
						coordinateToRowY = row3.get(0).getCoordinateY();
					}
					else if (toRow == 4)
					{
						coordinateToRowX = row4.get(0).getCoordinateX();
						coordinateToRowY = row4.get(0).getCoordinateY();
					}

					// The target is the row's base point. Within one step the card is left where
					// it is, and SortAndOrientationFix then gives it its stacked position in the
					// target row.
					if (isMoreThanStepAway(coordinateToRowX, coordinateToRowY, toRowCoordinateX, toRowCoordinateY, speedToRow_x, speedToRow_y))
					{
						if (coordinateToRowX > toRowCoordinateX + speedToRow_x)
						{
							coordinateToRowX -= speedToRow_x;
						}
						else if (coordinateToRowX < toRowCoordinateX - speedToRow_x)
						{
							coordinateToRowX += speedToRow_x;
						}
						if (coordinateToRowY > toRowCoordinateY + speedToRow_y)
						{
							coordinateToRowY -= speedToRow_y;
						}
						else if (coordinateToRowY < toRowCoordinateY - speedToRow_y)
						{
							coordinateToRowY += speedToRow_y;
						}
					}
					else
					{
						rowContactDone1 = true;
					}

					if (toRow == 2)
					{
						row2.get(0).setCoordinate(coordinateToRowX, coordinateToRowY);
					}
					else if (toRow == 3)
					{
						row3.get(0).setCoordinate(coordinateToRowX, coordinateToRowY);
					}
					else if (toRow == 4)
					{
						row4.get(0).setCoordinate(coordinateToRowX, coordinateToRowY);
					}

					if (rowContactDone1)
					{
						// Ends the flight. The row 1 init and contact flags are cleared so a later
						// move from row 1 starts with a fresh first frame.
						moveCardToEmptyRow = moveCardToEmptyRow_undo = false;

						initDrawRow1 = false;
						rowContactDone1 = false;
						SortAndOrientationFix();
					}
				} // FROM THE 2ND ROW SLOT
				else if (fromRow == 2)
				{
					// Same flight with row 2 as the source. The undo codes pushed name row 2 as
					// the origin.
					if (!initDrawRow2)
					{
						initDrawRow2 = true;

						if (toRow == 1)
						{
							toRowCoordinateX = row_1_x;
							toRowCoordinateY = row_1_y;
							row1.insert(0, row2.get(0));
							if (!moveCardToEmptyRow_undo)
							{
								undoArray.insert(0, from_row2_row1);
							}
						}
						else if (toRow == 3)
						{
							toRowCoordinateX = row_3_x;
							toRowCoordinateY = row_3_y;
							row3.insert(0, row2.get(0));
							if (!moveCardToEmptyRow_undo)
							{
								undoArray.insert(0, from_row2_row3);
							}
						}
						else if (toRow == 4)
						{
							toRowCoordinateX = row_4_x;
							toRowCoordinateY = row_4_y;
							row4.insert(0, row2.get(0));
							if (!moveCardToEmptyRow_undo)
							{
								undoArray.insert(0, from_row2_row4);
							}
						}

						speedToRow_x = (int) (Math.ceil(Math.abs(toRowCoordinateX - row2.get(0).getCoordinateX()) * 0.05f));
						speedToRow_y = (int) (Math.ceil(Math.abs(toRowCoordinateY - row2.get(0).getCoordinateY()) * 0.05f));

						row2.removeIndex(0);

					}

					if (toRow == 1)
					{
						coordinateToRowX = row1.get(0).getCoordinateX();
						coordinateToRowY = row1.get(0).getCoordinateY();
					}
					else if (toRow == 3)
					{
						coordinateToRowX = row3.get(0).getCoordinateX();
						coordinateToRowY = row3.get(0).getCoordinateY();
					}
					else if (toRow == 4)
					{
						coordinateToRowX = row4.get(0).getCoordinateX();
						coordinateToRowY = row4.get(0).getCoordinateY();
					}

					if (isMoreThanStepAway(coordinateToRowX, coordinateToRowY, toRowCoordinateX, toRowCoordinateY, speedToRow_x, speedToRow_y))
					{
						if (coordinateToRowX > toRowCoordinateX + speedToRow_x)
						{
							coordinateToRowX -= speedToRow_x;
						}
						else if (coordinateToRowX < toRowCoordinateX - speedToRow_x)
						{
							coordinateToRowX += speedToRow_x;
						}
						if (coordinateToRowY > toRowCoordinateY + speedToRow_y)
						{
							coordinateToRowY -= speedToRow_y;
						}
						else if (coordinateToRowY < toRowCoordinateY - speedToRow_y)
						{
							coordinateToRowY += speedToRow_y;
						}
					}
					else
					{
						rowContactDone2 = true;
					}

					if (toRow == 1)
					{
						row1.get(0).setCoordinate(coordinateToRowX, coordinateToRowY);
					}
					else if (toRow == 3)
					{
						row3.get(0).setCoordinate(coordinateToRowX, coordinateToRowY);
					}
					else if (toRow == 4)
					{
						row4.get(0).setCoordinate(coordinateToRowX, coordinateToRowY);
					}

					if (rowContactDone2)
					{
						moveCardToEmptyRow = moveCardToEmptyRow_undo = false;

						initDrawRow2 = false;
						rowContactDone2 = false;
						SortAndOrientationFix();
					}
				} // FROM THE 3RD ROW SLOT
				else if (fromRow == 3)
				{
					// Same flight with row 3 as the source.
					if (!initDrawRow3)
					{
						initDrawRow3 = true;

						if (toRow == 1)
						{
							toRowCoordinateX = row_1_x;
							toRowCoordinateY = row_1_y;
							row1.insert(0, row3.get(0));
							if (!moveCardToEmptyRow_undo)
							{
								undoArray.insert(0, from_row3_row1);
							}
						}
						else if (toRow == 2)
						{
							toRowCoordinateX = row_2_x;
							toRowCoordinateY = row_2_y;
							row2.insert(0, row3.get(0));
							if (!moveCardToEmptyRow_undo)
							{
								undoArray.insert(0, from_row3_row2);
							}
						}
						else if (toRow == 4)
						{
							toRowCoordinateX = row_4_x;
							toRowCoordinateY = row_4_y;
							row4.insert(0, row3.get(0));
							if (!moveCardToEmptyRow_undo)
							{
								undoArray.insert(0, from_row3_row4);
							}
						}

						speedToRow_x = (int) (Math.ceil(Math.abs(toRowCoordinateX - row3.get(0).getCoordinateX()) * 0.05f));
						speedToRow_y = (int) (Math.ceil(Math.abs(toRowCoordinateY - row3.get(0).getCoordinateY()) * 0.05f));

						row3.removeIndex(0);

					}

					if (toRow == 1)
					{
						coordinateToRowX = row1.get(0).getCoordinateX();
						coordinateToRowY = row1.get(0).getCoordinateY();
					}
					else if (toRow == 2)
					{
						coordinateToRowX = row2.get(0).getCoordinateX();
						coordinateToRowY = row2.get(0).getCoordinateY();
					}
					else if (toRow == 4)
					{
						coordinateToRowX = row4.get(0).getCoordinateX();
						coordinateToRowY = row4.get(0).getCoordinateY();
					}

					if (isMoreThanStepAway(coordinateToRowX, coordinateToRowY, toRowCoordinateX, toRowCoordinateY, speedToRow_x, speedToRow_y))
					{
						if (coordinateToRowX > toRowCoordinateX + speedToRow_x)
						{
							coordinateToRowX -= speedToRow_x;
						}
						else if (coordinateToRowX < toRowCoordinateX - speedToRow_x)
						{
							coordinateToRowX += speedToRow_x;
						}
						if (coordinateToRowY > toRowCoordinateY + speedToRow_y)
						{
							coordinateToRowY -= speedToRow_y;
						}
						else if (coordinateToRowY < toRowCoordinateY - speedToRow_y)
						{
							coordinateToRowY += speedToRow_y;
						}
					}
					else
					{
						rowContactDone3 = true;
					}

					if (toRow == 1)
					{
						row1.get(0).setCoordinate(coordinateToRowX, coordinateToRowY);
					}
					else if (toRow == 2)
					{
						row2.get(0).setCoordinate(coordinateToRowX, coordinateToRowY);
					}
					else if (toRow == 4)
					{
						row4.get(0).setCoordinate(coordinateToRowX, coordinateToRowY);
					}

					if (rowContactDone3)
					{
						moveCardToEmptyRow = moveCardToEmptyRow_undo = false;

						initDrawRow3 = false;
						rowContactDone3 = false;
						SortAndOrientationFix();
					}
				} // FROM THE 4TH ROW SLOT
				else if (fromRow == 4)
				{
					// Same flight with row 4 as the source.
					if (!initDrawRow4)
					{
						initDrawRow4 = true;

						if (toRow == 1)
						{
							toRowCoordinateX = row_1_x;
							toRowCoordinateY = row_1_y;
							row1.insert(0, row4.get(0));
							if (!moveCardToEmptyRow_undo)
							{
								undoArray.insert(0, from_row4_row1);
							}
						}
						else if (toRow == 2)
						{
							toRowCoordinateX = row_2_x;
							toRowCoordinateY = row_2_y;
							row2.insert(0, row4.get(0));
							if (!moveCardToEmptyRow_undo)
							{
								undoArray.insert(0, from_row4_row2);
							}
						}
						else if (toRow == 3)
						{
							toRowCoordinateX = row_3_x;
							toRowCoordinateY = row_3_y;
							row3.insert(0, row4.get(0));
							if (!moveCardToEmptyRow_undo)
							{
								undoArray.insert(0, from_row4_row3);
							}
						}

						speedToRow_x = (int) (Math.ceil(Math.abs(toRowCoordinateX - row4.get(0).getCoordinateX()) * 0.05f));
						speedToRow_y = (int) (Math.ceil(Math.abs(toRowCoordinateY - row4.get(0).getCoordinateY()) * 0.05f));

						row4.removeIndex(0);

					}
					if (toRow == 1)
					{
						coordinateToRowX = row1.get(0).getCoordinateX();
						coordinateToRowY = row1.get(0).getCoordinateY();
					}
					else if (toRow == 2)
					{
						coordinateToRowX = row2.get(0).getCoordinateX();
						coordinateToRowY = row2.get(0).getCoordinateY();
					}
					else if (toRow == 3)
					{
						coordinateToRowX = row3.get(0).getCoordinateX();
						coordinateToRowY = row3.get(0).getCoordinateY();
					}
					if (isMoreThanStepAway(coordinateToRowX, coordinateToRowY, toRowCoordinateX, toRowCoordinateY, speedToRow_x, speedToRow_y))
					{
						if (coordinateToRowX > toRowCoordinateX + speedToRow_x)
						{
							coordinateToRowX -= speedToRow_x;
						}
						else if (coordinateToRowX < toRowCoordinateX - speedToRow_x)
						{
							coordinateToRowX += speedToRow_x;
						}
						if (coordinateToRowY > toRowCoordinateY + speedToRow_y)
						{
							coordinateToRowY -= speedToRow_y;
						}
						else if (coordinateToRowY < toRowCoordinateY - speedToRow_y)
						{
							coordinateToRowY += speedToRow_y;
						}
					}
					else
					{
						rowContactDone4 = true;
					}

					if (toRow == 1)
					{
						row1.get(0).setCoordinate(coordinateToRowX, coordinateToRowY);
					}
					else if (toRow == 2)
					{
						row2.get(0).setCoordinate(coordinateToRowX, coordinateToRowY);
					}
					else if (toRow == 3)
					{
						row3.get(0).setCoordinate(coordinateToRowX, coordinateToRowY);
					}

					if (rowContactDone4)
					{
						moveCardToEmptyRow = moveCardToEmptyRow_undo = false;

						initDrawRow4 = false;
						rowContactDone4 = false;
						SortAndOrientationFix();
					}
				}
			}
			else if (moveCardToDiscardPile)
			{
				if (fromRow == 1)
				{
					// First frame: the target is the fixed discard spot. The card goes to the
					// pile's top and its undo entry is pushed at once, so both exist while the
					// card is still flying. Example: from (106, 1050) to (437.5, 1512) the steps
					// are ceil(16.575) = 17 on x and ceil(23.1) = 24 on y, and both axes close
					// within 19 moves.
					if (!initDrawRow1)
					{
						initDrawRow1 = true;
						discardCoordinateX = discardPile_x;
						discardCoordinateY = discardPile_y;
						speedToDiscardPile_x = (int) (Math.ceil(Math.abs(row1.get(0)
								.getCoordinateX() - discardCoordinateX) * 0.05f));
						speedToDiscardPile_y = (int) (Math.ceil(Math.abs(row1.get(0)
								.getCoordinateY() - discardCoordinateY) * 0.05f));

						discardPile.insert(0, row1.get(0));
						row1.removeIndex(0);
						undoArray.insert(0, from_row1_discard);
					}
					float coordinateToDiscardX = discardPile.get(0).getCoordinateX();
					float coordinateToDiscardY = discardPile.get(0).getCoordinateY();
					if (isMoreThanStepAway(coordinateToDiscardX, coordinateToDiscardY, discardCoordinateX, discardCoordinateY, speedToDiscardPile_x, speedToDiscardPile_y))
					{
						if (coordinateToDiscardX > discardCoordinateX + speedToDiscardPile_x)
						{
							coordinateToDiscardX -= speedToDiscardPile_x;
						}
						else if (coordinateToDiscardX < discardCoordinateX - speedToDiscardPile_x)
						{
							coordinateToDiscardX += speedToDiscardPile_x;
						}
						if (coordinateToDiscardY > discardCoordinateY + speedToDiscardPile_y)
						{
							coordinateToDiscardY -= speedToDiscardPile_y;
						}
						else if (coordinateToDiscardY < discardCoordinateY - speedToDiscardPile_y)
						{
							coordinateToDiscardY += speedToDiscardPile_y;
						}
					}
					else
					{
						rowContactDone1 = true;
					}

					// The position is written every frame. On arrival the card also gets its
					// random tilt, and the rows are re-stacked to close the gap.
					discardPile.get(0).setCoordinate(coordinateToDiscardX, coordinateToDiscardY);
					if (rowContactDone1)
					{
						moveCardToDiscardPile = false;

						initDrawRow1 = false;
						rowContactDone1 = false;
						discardPile.get(0).setAngle(generatRandomPositiveNegitiveValue());
						SortAndOrientationFix();
					}
				}
				else if (fromRow == 2)
				{
					// Same flight with row 2 as the source.
					if (!initDrawRow2)
					{
						initDrawRow2 = true;
						discardCoordinateX = discardPile_x;
						discardCoordinateY = discardPile_y;
						speedToDiscardPile_x = (int) (Math.ceil(Math.abs(row2.get(0)
								.getCoordinateX() - discardCoordinateX) * 0.05f));
						speedToDiscardPile_y = (int) (Math.ceil(Math.abs(row2.get(0)
								.getCoordinateY() - discardCoordinateY) * 0.05f));

						discardPile.insert(0, row2.get(0));
						row2.removeIndex(0);
						undoArray.insert(0, from_row2_discard);
					}
					float coordinateToDiscardX = discardPile.get(0).getCoordinateX();
					float coordinateToDiscardY = discardPile.get(0).getCoordinateY();
					if (isMoreThanStepAway(coordinateToDiscardX, coordinateToDiscardY, discardCoordinateX, discardCoordinateY, speedToDiscardPile_x, speedToDiscardPile_y))
					{
						if (coordinateToDiscardX > discardCoordinateX + speedToDiscardPile_x)
						{
							coordinateToDiscardX -= speedToDiscardPile_x;
						}
						else if (coordinateToDiscardX < discardCoordinateX - speedToDiscardPile_x)
						{
							coordinateToDiscardX += speedToDiscardPile_x;
						}
						if (coordinateToDiscardY > discardCoordinateY + speedToDiscardPile_y)
						{
							coordinateToDiscardY -= speedToDiscardPile_y;
						}
						else if (coordinateToDiscardY < discardCoordinateY - speedToDiscardPile_y)
						{
							coordinateToDiscardY += speedToDiscardPile_y;
						}
					}
					else
					{
						rowContactDone2 = true;
					}

					discardPile.get(0).setCoordinate(coordinateToDiscardX, coordinateToDiscardY);
					if (rowContactDone2)
					{
						moveCardToDiscardPile = false;

						initDrawRow2 = false;
						rowContactDone2 = false;
						discardPile.get(0).setAngle(generatRandomPositiveNegitiveValue());
						SortAndOrientationFix();
					}
				}
				else if (fromRow == 3)
				{
					// Same flight with row 3 as the source.
					if (!initDrawRow3)
					{
						initDrawRow3 = true;
						discardCoordinateX = discardPile_x;
						discardCoordinateY = discardPile_y;
						speedToDiscardPile_x = (int) (Math.ceil(Math.abs(row3.get(0)
								.getCoordinateX() - discardCoordinateX) * 0.05f));
						speedToDiscardPile_y = (int) (Math.ceil(Math.abs(row3.get(0)
								.getCoordinateY() - discardCoordinateY) * 0.05f));

						discardPile.insert(0, row3.get(0));
						row3.removeIndex(0);
						undoArray.insert(0, from_row3_discard);
					}
					float coordinateToDiscardX = discardPile.get(0).getCoordinateX();
					float coordinateToDiscardY = discardPile.get(0).getCoordinateY();
					if (isMoreThanStepAway(coordinateToDiscardX, coordinateToDiscardY, discardCoordinateX, discardCoordinateY, speedToDiscardPile_x, speedToDiscardPile_y))
					{
						if (coordinateToDiscardX > discardCoordinateX + speedToDiscardPile_x)
						{
							coordinateToDiscardX -= speedToDiscardPile_x;
						}
						else if (coordinateToDiscardX < discardCoordinateX - speedToDiscardPile_x)
						{
							coordinateToDiscardX += speedToDiscardPile_x;
						}
						if (coordinateToDiscardY > discardCoordinateY + speedToDiscardPile_y)
						{
							coordinateToDiscardY -= speedToDiscardPile_y;
						}
						else if (coordinateToDiscardY < discardCoordinateY - speedToDiscardPile_y)
						{
							coordinateToDiscardY += speedToDiscardPile_y;
						}
					}
					else
					{
						rowContactDone3 = true;
					}

					discardPile.get(0).setCoordinate(coordinateToDiscardX, coordinateToDiscardY);
					if (rowContactDone3)
					{
						moveCardToDiscardPile = false;

						initDrawRow3 = false;
						rowContactDone3 = false;
						discardPile.get(0).setAngle(generatRandomPositiveNegitiveValue());
						SortAndOrientationFix();
					}
				}
				else if (fromRow == 4)
				{
					// Same flight with row 4 as the source.
					if (!initDrawRow4)
					{
						initDrawRow4 = true;
						discardCoordinateX = discardPile_x;
						discardCoordinateY = discardPile_y;
						speedToDiscardPile_x = (int) (Math.ceil(Math.abs(row4.get(0)
								.getCoordinateX() - discardCoordinateX) * 0.05f));
						speedToDiscardPile_y = (int) (Math.ceil(Math.abs(row4.get(0)
								.getCoordinateY() - discardCoordinateY) * 0.05f));

						discardPile.insert(0, row4.get(0));
						row4.removeIndex(0);
						undoArray.insert(0, from_row4_discard);
					}
					float coordinateToDiscardX = discardPile.get(0).getCoordinateX();
					float coordinateToDiscardY = discardPile.get(0).getCoordinateY();
					if (isMoreThanStepAway(coordinateToDiscardX, coordinateToDiscardY, discardCoordinateX, discardCoordinateY, speedToDiscardPile_x, speedToDiscardPile_y))
					{
						if (coordinateToDiscardX > discardCoordinateX + speedToDiscardPile_x)
						{
							coordinateToDiscardX -= speedToDiscardPile_x;
						}
						else if (coordinateToDiscardX < discardCoordinateX - speedToDiscardPile_x)
						{
							coordinateToDiscardX += speedToDiscardPile_x;
						}
						if (coordinateToDiscardY > discardCoordinateY + speedToDiscardPile_y)
						{
							coordinateToDiscardY -= speedToDiscardPile_y;
						}
						else if (coordinateToDiscardY < discardCoordinateY - speedToDiscardPile_y)
						{
							coordinateToDiscardY += speedToDiscardPile_y;
						}
					}
					else
					{
						rowContactDone4 = true;
					}

					discardPile.get(0).setCoordinate(coordinateToDiscardX, coordinateToDiscardY);
					if (rowContactDone4)
					{
						moveCardToDiscardPile = false;

						initDrawRow4 = false;
						rowContactDone4 = false;
						discardPile.get(0).setAngle(generatRandomPositiveNegitiveValue());
						SortAndOrientationFix();
					}
				}
			}
			else if (moveCardFromDiscard)
			{
				if (toRow == 1)
				{
					// First frame: the target is the row base if row 1 is empty, else the front
					// card's x and its y minus (CARD_HEIGHT - 58). The pile's top card then moves
					// to the row's front. No undo entry is pushed, because this path is itself the
					// undo.
					if (!initDrawRow1)
					{
						initDrawRow1 = true;
						if (!row1.isEmpty())
						{
							rowCoordinateX1 = row1.get(0).getCoordinateX();
							rowCoordinateY1 = row1.get(0).getCoordinateY() - (CARD_HEIGHT - 58f);
						}
						else
						{
							rowCoordinateX1 = row_1_x;
							rowCoordinateY1 = row_1_y;
						}

						speedToRow_x1 = (int) (Math.ceil(Math.abs(discardPile_x - rowCoordinateX1) * 0.05f));
						speedToRow_y1 = (int) (Math.ceil(Math.abs(discardPile_y - rowCoordinateY1) * 0.05f));

						row1.insert(0, discardPile.get(0));
						discardPile.removeIndex(0);
					}
					float coordinateToRow1_x = row1.get(0).getCoordinateX();
					float coordinateToRow1_y = row1.get(0).getCoordinateY();
					if (isMoreThanStepAway(coordinateToRow1_x, coordinateToRow1_y, rowCoordinateX1, rowCoordinateY1, speedToRow_x1, speedToRow_y1))
					{
						if (coordinateToRow1_x > rowCoordinateX1 + speedToRow_x1)
						{
							coordinateToRow1_x -= speedToRow_x1;
						}
						else if (coordinateToRow1_x < rowCoordinateX1 - speedToRow_x1)
						{
							coordinateToRow1_x += speedToRow_x1;
						}
						if (coordinateToRow1_y > rowCoordinateY1 + speedToRow_y1)
						{
							coordinateToRow1_y -= speedToRow_y1;
						}
						else if (coordinateToRow1_y < rowCoordinateY1 - speedToRow_y1)
						{
							coordinateToRow1_y += speedToRow_y1;
						}
					}
					else
					{
						rowContactDone1 = true;
					}

					row1.get(0).setCoordinate(coordinateToRow1_x, coordinateToRow1_y);
					if (rowContactDone1)
					{
						moveCardFromDiscard = false;

						initDrawRow1 = false;
						rowContactDone1 = false;
						// The tilt given on discard is removed on arrival, before the re-stack.
						row1.get(0).resetAngle();
						SortAndOrientationFix();
					}
				}
				else if (toRow == 2)
				{
					// Same return path for row 2.
					if (!initDrawRow2)
					{
						initDrawRow2 = true;
						if (!row2.isEmpty())
						{
							rowCoordinateX2 = row2.get(0).getCoordinateX();
							rowCoordinateY2 = row2.get(0).getCoordinateY() - (CARD_HEIGHT - 58f);
						}
						else
						{
							rowCoordinateX2 = row_2_x;
							rowCoordinateY2 = row_2_y;
						}

						speedToRow_x2 = (int) (Math.ceil(Math.abs(discardPile_x - rowCoordinateX2) * 0.05f));
						speedToRow_y2 = (int) (Math.ceil(Math.abs(discardPile_y - rowCoordinateY2) * 0.05f));

						row2.insert(0, discardPile.get(0));
						discardPile.removeIndex(0);
					}
					float coordinateToRow2_x = row2.get(0).getCoordinateX();
					float coordinateToRow2_y = row2.get(0).getCoordinateY();
					if (isMoreThanStepAway(coordinateToRow2_x, coordinateToRow2_y, rowCoordinateX2, rowCoordinateY2, speedToRow_x2, speedToRow_y2))
					{
						if (coordinateToRow2_x > rowCoordinateX2 + speedToRow_x2)
						{
							coordinateToRow2_x -= speedToRow_x2;
						}
						else if (coordinateToRow2_x < rowCoordinateX2 - speedToRow_x2)
						{
							coordinateToRow2_x += speedToRow_x2;
						}
						if (coordinateToRow2_y > rowCoordinateY2 + speedToRow_y2)
						{
							coordinateToRow2_y -= speedToRow_y2;
						}
						else if (coordinateToRow2_y < rowCoordinateY2 - speedToRow_y2)
						{
							coordinateToRow2_y += speedToRow_y2;
						}
					}
					else
					{
						rowContactDone2 = true;
					}

					row2.get(0).setCoordinate(coordinateToRow2_x, coordinateToRow2_y);
					if (rowContactDone2)
					{
						moveCardFromDiscard = false;

						initDrawRow2 = false;
						rowContactDone2 = false;
						row2.get(0).resetAngle();
						SortAndOrientationFix();
					}
				}
				else if (toRow == 3)
				{
					// Same return path for row 3.
					if (!initDrawRow3)
					{
						initDrawRow3 = true;
						if (!row3.isEmpty())
						{
							rowCoordinateX3 = row3.get(0).getCoordinateX();
							rowCoordinateY3 = row3.get(0).getCoordinateY() - (CARD_HEIGHT - 58f);
						}
						else
						{
							rowCoordinateX3 = row_3_x;
							rowCoordinateY3 = row_3_y;
						}

						speedToRow_x3 = (int) (Math.ceil(Math.abs(discardPile_x - rowCoordinateX3) * 0.05f));
						speedToRow_y3 = (int) (Math.ceil(Math.abs(discardPile_y - rowCoordinateY3) * 0.05f));

						row3.insert(0, discardPile.get(0));
						discardPile.removeIndex(0);
					}
					float coordinateToRow3_x = row3.get(0).getCoordinateX();
					float coordinateToRow3_y = row3.get(0).getCoordinateY();
					if (isMoreThanStepAway(coordinateToRow3_x, coordinateToRow3_y, rowCoordinateX3, rowCoordinateY3, speedToRow_x3, speedToRow_y3))
					{
						if (coordinateToRow3_x > rowCoordinateX3 + speedToRow_x3)
						{
							coordinateToRow3_x -= speedToRow_x3;
						}
						else if (coordinateToRow3_x < rowCoordinateX3 - speedToRow_x3)
						{
							coordinateToRow3_x += speedToRow_x3;
						}
						if (coordinateToRow3_y > rowCoordinateY3 + speedToRow_y3)
						{
							coordinateToRow3_y -= speedToRow_y3;
						}
						else if (coordinateToRow3_y < rowCoordinateY3 - speedToRow_y3)
						{
							coordinateToRow3_y += speedToRow_y3;
						}
					}
					else
					{
						rowContactDone3 = true;
					}

					row3.get(0).setCoordinate(coordinateToRow3_x, coordinateToRow3_y);
					if (rowContactDone3)
					{
						moveCardFromDiscard = false;

						initDrawRow3 = false;
						rowContactDone3 = false;
						row3.get(0).resetAngle();
						SortAndOrientationFix();
					}
				}
				else if (toRow == 4)
				{
					// Same return path for row 4.
					if (!initDrawRow4)
					{
						initDrawRow4 = true;
						if (!row4.isEmpty())
						{
							rowCoordinateX4 = row4.get(0).getCoordinateX();
							rowCoordinateY4 = row4.get(0).getCoordinateY() - (CARD_HEIGHT - 58f);
						}
						else
						{
							rowCoordinateX4 = row_4_x;
							rowCoordinateY4 = row_4_y;
						}

						speedToRow_x4 = (int) (Math.ceil(Math.abs(discardPile_x - rowCoordinateX4) * 0.05f));
						speedToRow_y4 = (int) (Math.ceil(Math.abs(discardPile_y - rowCoordinateY4) * 0.05f));

						row4.insert(0, discardPile.get(0));
						discardPile.removeIndex(0);
					}
					float coordinateToRow4_x = row4.get(0).getCoordinateX();
					float coordinateToRow4_y = row4.get(0).getCoordinateY();
					if (isMoreThanStepAway(coordinateToRow4_x, coordinateToRow4_y, rowCoordinateX4, rowCoordinateY4, speedToRow_x4, speedToRow_y4))
					{
						if (coordinateToRow4_x > rowCoordinateX4 + speedToRow_x4)
						{
							coordinateToRow4_x -= speedToRow_x4;
						}
						else if (coordinateToRow4_x < rowCoordinateX4 - speedToRow_x4)
						{
							coordinateToRow4_x += speedToRow_x4;
						}
						if (coordinateToRow4_y > rowCoordinateY4 + speedToRow_y4)
						{
							coordinateToRow4_y -= speedToRow_y4;
						}
						else if (coordinateToRow4_y < rowCoordinateY4 - speedToRow_y4)
						{
							coordinateToRow4_y += speedToRow_y4;
						}
					}
					else
					{
						rowContactDone4 = true;
					}

					row4.get(0).setCoordinate(coordinateToRow4_x, coordinateToRow4_y);
					if (rowContactDone4)
					{
						moveCardFromDiscard = false;

						initDrawRow4 = false;
						rowContactDone4 = false;
						row4.get(0).resetAngle();
						SortAndOrientationFix();
					}
				}
			}
			else if (moveCardToDeck)
			{
				// All four rows send their front card toward the deck in the same frames, each
				// tracked by its own init and done flags. Each card is inserted at the deck's
				// front as it arrives. The step is 5% of the distance, slower than the shuffle's
				// 12%.
				if (!cardToDeck4Done)
				{
					if (!initDrawRow4)
					{
						initDrawRow4 = true;
						speedToRow_x4 = (int) (Math.ceil(Math.abs(deck_x - row4.get(0)
								.getCoordinateX()) * 0.05f));
						speedToRow_y4 = (int) (Math.ceil(Math.abs(deck_y - (row4.get(0)
								.getCoordinateY() - (CARD_HEIGHT - 58f))) * 0.05f));
						row4.get(0).resetAngle();
					}
					float coordinateToRow4_x = row4.get(0).getCoordinateX();
					float coordinateToRow4_y = row4.get(0).getCoordinateY();
					if (isMoreThanStepAway(coordinateToRow4_x, coordinateToRow4_y, deck_x, deck_y, speedToRow_x4, speedToRow_y4))
					{
						if (coordinateToRow4_x > deck_x + speedToRow_x4)
						{
							coordinateToRow4_x -= speedToRow_x4;
						}
						else if (coordinateToRow4_x < deck_x - speedToRow_x4)
						{
							coordinateToRow4_x += speedToRow_x4;
						}
						if (coordinateToRow4_y > deck_y + speedToRow_y4)
						{
							coordinateToRow4_y -= speedToRow_y4;
						}
						else if (coordinateToRow4_y < deck_y - speedToRow_y4)
						{
							coordinateToRow4_y += speedToRow_y4;
						}
						row4.get(0).setCoordinate(coordinateToRow4_x, coordinateToRow4_y);
					}
					else
					{
						row4.get(0).setCoordinate(deck_x, deck_y);
						deck.insert(0, row4.get(0));
						row4.removeIndex(0);
						initDrawRow4 = false;
						cardToDeck4Done = true;
					}
				}
				if (!cardToDeck3Done)
				{
					if (!initDrawRow3)
					{
						initDrawRow3 = true;
						speedToRow_x3 = (int) (Math.ceil(Math.abs(deck_x - row3.get(0)
								.getCoordinateX()) * 0.05f));
						speedToRow_y3 = (int) (Math.ceil(Math.abs(deck_y - (row3.get(0)
								.getCoordinateY() - (CARD_HEIGHT - 58f))) * 0.05f));
						row3.get(0).resetAngle();
					}
					float coordinateToRow3_x = row3.get(0).getCoordinateX();
					float coordinateToRow3_y = row3.get(0).getCoordinateY();
					if (isMoreThanStepAway(coordinateToRow3_x, coordinateToRow3_y, deck_x, deck_y, speedToRow_x3, speedToRow_y3))
					{
						if (coordinateToRow3_x > deck_x + speedToRow_x3)
						{
							coordinateToRow3_x -= speedToRow_x3;
						}
						else if (coordinateToRow3_x < deck_x - speedToRow_x3)
						{
							coordinateToRow3_x += speedToRow_x3;
						}
						if (coordinateToRow3_y > deck_y + speedToRow_y3)
						{
							coordinateToRow3_y -= speedToRow_y3;
						}
						else if (coordinateToRow3_y < deck_y - speedToRow_y3)
						{
							coordinateToRow3_y += speedToRow_y3;
						}
						row3.get(0).setCoordinate(coordinateToRow3_x, coordinateToRow3_y);
					}
					else
					{
						row3.get(0).setCoordinate(deck_x, deck_y);
						deck.insert(0, row3.get(0));
						row3.removeIndex(0);
						initDrawRow3 = false;
						cardToDeck3Done = true;
					}
				}
				if (!cardToDeck2Done)
				{
					if (!initDrawRow2)
					{
						initDrawRow2 = true;
						speedToRow_x2 = (int) (Math.ceil(Math.abs(deck_x - row2.get(0)
								.getCoordinateX()) * 0.05f));
						speedToRow_y2 = (int) (Math.ceil(Math.abs(deck_y - (row2.get(0)
								.getCoordinateY() - (CARD_HEIGHT - 58f))) * 0.05f));
						row2.get(0).resetAngle();
					}
					float coordinateToRow2_x = row2.get(0).getCoordinateX();
					float coordinateToRow2_y = row2.get(0).getCoordinateY();
					if (isMoreThanStepAway(coordinateToRow2_x, coordinateToRow2_y, deck_x, deck_y, speedToRow_x2, speedToRow_y2))
					{
						if (coordinateToRow2_x > deck_x + speedToRow_x2)
						{
							coordinateToRow2_x -= speedToRow_x2;
						}
						else if (coordinateToRow2_x < deck_x - speedToRow_x2)
						{
							coordinateToRow2_x += speedToRow_x2;
						}
						if (coordinateToRow2_y > deck_y + speedToRow_y2)
						{
							coordinateToRow2_y -= speedToRow_y2;
						}
						else if (coordinateToRow2_y < deck_y - speedToRow_y2)
						{
							coordinateToRow2_y += speedToRow_y2;
						}
						row2.get(0).setCoordinate(coordinateToRow2_x, coordinateToRow2_y);
					}
					else
					{
						row2.get(0).setCoordinate(deck_x, deck_y);
						deck.insert(0, row2.get(0));
						row2.removeIndex(0);
						initDrawRow2 = false;
						cardToDeck2Done = true;
					}
				}
				if (!cardToDeck1Done)
				{
					if (!initDrawRow1)
					{
						initDrawRow1 = true;
						speedToRow_x1 = (int) (Math.ceil(Math.abs(deck_x - row1.get(0)
								.getCoordinateX()) * 0.05f));
						speedToRow_y1 = (int) (Math.ceil(Math.abs(deck_y - (row1.get(0)
								.getCoordinateY() - (CARD_HEIGHT - 58f))) * 0.05f));
						row1.get(0).resetAngle();
					}
					float coordinateToRow1_x = row1.get(0).getCoordinateX();
					float coordinateToRow1_y = row1.get(0).getCoordinateY();
					if (isMoreThanStepAway(coordinateToRow1_x, coordinateToRow1_y, deck_x, deck_y, speedToRow_x1, speedToRow_y1))
					{
						if (coordinateToRow1_x > deck_x + speedToRow_x1)
						{
							coordinateToRow1_x -= speedToRow_x1;
						}
						else if (coordinateToRow1_x < deck_x - speedToRow_x1)
						{
							coordinateToRow1_x += speedToRow_x1;
						}
						if (coordinateToRow1_y > deck_y + speedToRow_y1)
						{
							coordinateToRow1_y -= speedToRow_y1;
						}
						else if (coordinateToRow1_y < deck_y - speedToRow_y1)
						{
							coordinateToRow1_y += speedToRow_y1;
						}
						row1.get(0).setCoordinate(coordinateToRow1_x, coordinateToRow1_y);
					}
					else
					{
						row1.get(0).setCoordinate(deck_x, deck_y);
						deck.insert(0, row1.get(0));
						row1.removeIndex(0);
						initDrawRow1 = false;
						cardToDeck1Done = true;
					}
				}
				// The undo ends only when all four cards have arrived. The done flags are cleared
				// here so the next undo of a deal starts with none set.
				if (cardToDeck1Done && cardToDeck2Done && cardToDeck3Done && cardToDeck4Done)
				{
					moveCardToDeck = false;
					cardToDeck1Done = false;
					cardToDeck2Done = false;
					cardToDeck3Done = false;
					cardToDeck4Done = false;
					SortAndOrientationFix();
				}
			}
		}
		else
		{
			// nothing is moving: check whether the game is over
			if (!showNewGameArrow && checkIfEndGame())
			{
				// Counts the game once. This flag keeps the branch from running again until
				// initCards clears it.
				showNewGameArrow = true;
				go.hud.hideResetButton();
				go.settingsManager.setNumberPlayedGames(go.settingsManager.getNumberPlayedGames() + 1);
				// An aces-up finish leaves exactly one card in each row with the deck empty, so
				// the discard pile holds 52 - 4 = 48, and that is stored as the high score. Any
				// other finish stores the pile size only when it beats the saved score.
				if (checkIfAcesUp())
				{
					mesageQueueList.add(go.resources.getString(R.string.infoText_AcesUp));
					go.settingsManager.setHighScore(discardPile.size);
					go.settingsManager.setNumberOfWinnings(go.settingsManager.getNumberOfWinnings() + 1);
					doAcesUpCelebrations();
				}
				else if (discardPile.size > go.settingsManager.getHighScore())
				{
					mesageQueueList.add(go.resources.getString(R.string.infoText_NewHighScore) + " " + discardPile.size);
					go.settingsManager.setHighScore(discardPile.size);
					doHighScoreCelebrations();
				}
			}
		}

		// draw row 1 cards
		if (drawingCardsRow1)
		{
			if (!initDrawRow1)
			{
				// First frame of a row's deal: the target is the row base if the row is empty,
				// else the front card's x and its y minus (CARD_HEIGHT - 58). The deck's top card
				// moves to the row's front. Only this row 1 block pushes from_deck_rows, so one
				// undo entry covers all four cards.
				initDrawRow1 = true;
				if (!row1.isEmpty())
				{
					rowCoordinateX1 = row1.get(0).getCoordinateX();
					rowCoordinateY1 = row1.get(0).getCoordinateY() - (CARD_HEIGHT - 58f);
				}
				else
				{
					rowCoordinateX1 = row_1_x;
					rowCoordinateY1 = row_1_y;
				}

				// Example for an empty row 1: x goes from 437.5 to 106, so the step is
				// ceil(16.575) = 17; y goes from 120 to 1050, so the step is ceil(46.5) = 47.
				speedToRow_x1 = (int) (Math.ceil(Math.abs(deck_x - rowCoordinateX1) * 0.05f));
				speedToRow_y1 = (int) (Math.ceil(Math.abs(deck_y - rowCoordinateY1) * 0.05f));

				row1.insert(0, deck.get(0));
				deck.removeIndex(0);
				undoArray.insert(0, from_deck_rows);
			}
			float coordinateToRow1_x = row1.get(0).getCoordinateX();
			float coordinateToRow1_y = row1.get(0).getCoordinateY();
			if (isMoreThanStepAway(coordinateToRow1_x, coordinateToRow1_y, rowCoordinateX1, rowCoordinateY1, speedToRow_x1, speedToRow_y1))
			{
				if (coordinateToRow1_x > rowCoordinateX1 + speedToRow_x1)
				{
					coordinateToRow1_x -= speedToRow_x1;
				}
				else if (coordinateToRow1_x < rowCoordinateX1 - speedToRow_x1)
				{
					coordinateToRow1_x += speedToRow_x1;
				}
				if (coordinateToRow1_y > rowCoordinateY1 + speedToRow_y1)
				{
					coordinateToRow1_y -= speedToRow_y1;
				}
				else if (coordinateToRow1_y < rowCoordinateY1 - speedToRow_y1)
				{
					coordinateToRow1_y += speedToRow_y1;
				}
			} // row 1 finish. maybe start row 2
			else
			{
				rowContactDone1 = true;
			}

			row1.get(0).setCoordinate(coordinateToRow1_x, coordinateToRow1_y);
			if (rowContactDone1)
			{
				// The drawing flag is cleared before the re-stack. SortAndOrientationFix skips
				// rows still being dealt to, and row 1 must now be placed.
				drawingCardsRow1 = false;

				initDrawRow1 = false;
				rowContactDone1 = false;
				SortAndOrientationFix();
			}
			else
			{
				// Row 2's deal starts once row 1's card has covered more than half of its vertical
				// distance. Example: deck_y 120 and target 1050 give a half of 465, so row 2
				// starts once the card's y passes 585. Later frames only set the flag again.
				if ((coordinateToRow1_y - deck_y) > ((rowCoordinateY1 - deck_y) / 2f))
				{
					drawingCardsRow2 = true;
				}
			}
		}
		//---------------------------------------------------------------------------------------------------------------------------------------------------------ROW2
		// draw row 2 cards
		if (drawingCardsRow2)
		{
			// Rows 2 to 4 repeat the row 1 steps without pushing undo entries. Each chains to the
			// next row at its halfway point, and row 4 chains to none.
			if (!initDrawRow2)
			{
				initDrawRow2 = true;
				if (!row2.isEmpty())
				{
					rowCoordinateX2 = row2.get(0).getCoordinateX();
					rowCoordinateY2 = row2.get(0).getCoordinateY() - (CARD_HEIGHT - 58f);
				}
				else
				{
					rowCoordinateX2 = row_2_x;
					rowCoordinateY2 = row_2_y;
				}

				speedToRow_x2 = (int) (Math.ceil(Math.abs(deck_x - rowCoordinateX2) * 0.05f));
				speedToRow_y2 = (int) (Math.ceil(Math.abs(deck_y - rowCoordinateY2) * 0.05f));

				row2.insert(0, deck.get(0));
				deck.removeIndex(0);
			}
			float coordinateToRow2_x = row2.get(0).getCoordinateX();
			float coordinateToRow2_y = row2.get(0).getCoordinateY();
			if (isMoreThanStepAway(coordinateToRow2_x, coordinateToRow2_y, rowCoordinateX2, rowCoordinateY2, speedToRow_x2, speedToRow_y2))
			{
				if (coordinateToRow2_x > rowCoordinateX2 + speedToRow_x2)
				{
					coordinateToRow2_x -= speedToRow_x2;
				}
				else if (coordinateToRow2_x < rowCoordinateX2 - speedToRow_x2)
				{
					coordinateToRow2_x += speedToRow_x2;
				}
				if (coordinateToRow2_y > rowCoordinateY2 + speedToRow_y2)
				{
					coordinateToRow2_y -= speedToRow_y2;
				}
				else if (coordinateToRow2_y < rowCoordinateY2 - speedToRow_y2)
				{
					coordinateToRow2_y += speedToRow_y2;
				}
			} // row 2 finish. maybe start row 3
			else
			{
				rowContactDone2 = true;
			}

			row2.get(0).setCoordinate(coordinateToRow2_x, coordinateToRow2_y);
			if (rowContactDone2)
			{
				drawingCardsRow2 = false;

				initDrawRow2 = false;
				rowContactDone2 = false;
				SortAndOrientationFix();
			}
			else
			{
				if ((coordinateToRow2_y - deck_y) > ((rowCoordinateY2 - deck_y) / 2f))
				{
					drawingCardsRow3 = true;
				}
			}
		}
		//---------------------------------------------------------------------------------------------------------------------------------------------------------ROW3
		// draw row 3 cards
		if (drawingCardsRow3)
		{
			// Row 3 deal, started from row 2's halfway point.
			if (!initDrawRow3)
			{
				initDrawRow3 = true;
				if (!row3.isEmpty())
				{
					rowCoordinateX3 = row3.get(0).getCoordinateX();
					rowCoordinateY3 = row3.get(0).getCoordinateY() - (CARD_HEIGHT - 58f);
				}
				else
				{
					rowCoordinateX3 = row_3_x;
					rowCoordinateY3 = row_3_y;
				}

				speedToRow_x3 = (int) (Math.ceil(Math.abs(deck_x - rowCoordinateX3) * 0.05f));
				speedToRow_y3 = (int) (Math.ceil(Math.abs(deck_y - rowCoordinateY3) * 0.05f));

				row3.insert(0, deck.get(0));
				deck.removeIndex(0);
			}
			float coordinateToRow3_x = row3.get(0).getCoordinateX();
			float coordinateToRow3_y = row3.get(0).getCoordinateY();
			if (isMoreThanStepAway(coordinateToRow3_x, coordinateToRow3_y, rowCoordinateX3, rowCoordinateY3, speedToRow_x3, speedToRow_y3))
			{
				if (coordinateToRow3_x > rowCoordinateX3 + speedToRow_x3)
				{
					coordinateToRow3_x -= speedToRow_x3;
				}
				else if (coordinateToRow3_x < rowCoordinateX3 - speedToRow_x3)
				{
					coordinateToRow3_x += speedToRow_x3;
				}
				if (coordinateToRow3_y > rowCoordinateY3 + speedToRow_y3)
				{
					coordinateToRow3_y -= speedToRow_y3;
				}
				else if (coordinateToRow3_y < rowCoordinateY3 - speedToRow_y3)
				{
					coordinateToRow3_y += speedToRow_y3;
				}
			} // row 3 finish. maybe start row 4
			else
			{
				rowContactDone3 = true;
			}
			row3.get(0).setCoordinate(coordinateToRow3_x, coordinateToRow3_y);
			if (rowContactDone3)
			{
				drawingCardsRow3 = false;

				initDrawRow3 = false;
				rowContactDone3 = false;
				SortAndOrientationFix();
			}
			else
			{
				if ((coordinateToRow3_y - deck_y) > ((rowCoordinateY3 - deck_y) / 2f))
				{
					drawingCardsRow4 = true;
				}
			}
		}
		//---------------------------------------------------------------------------------------------------------------------------------------------------------ROW4
		// draw row 4 cards
		if (drawingCardsRow4)
		{
			// Row 4 deal, the last in the chain.
			if (!initDrawRow4)
			{
				initDrawRow4 = true;
				if (!row4.isEmpty())
				{
					rowCoordinateX4 = row4.get(0).getCoordinateX();
					rowCoordinateY4 = row4.get(0).getCoordinateY() - (CARD_HEIGHT - 58f);
				}
				else
				{
					rowCoordinateX4 = row_4_x;
					rowCoordinateY4 = row_4_y;
				}

				speedToRow_x4 = (int) (Math.ceil(Math.abs(deck_x - rowCoordinateX4) * 0.05f));
				speedToRow_y4 = (int) (Math.ceil(Math.abs(deck_y - rowCoordinateY4) * 0.05f));

				row4.insert(0, deck.get(0));
				deck.removeIndex(0);
			}
			float coordinateToRow4_x = row4.get(0).getCoordinateX();
			float coordinateToRow4_y = row4.get(0).getCoordinateY();
			if (isMoreThanStepAway(coordinateToRow4_x, coordinateToRow4_y, rowCoordinateX4, rowCoordinateY4, speedToRow_x4, speedToRow_y4))
			{
				if (coordinateToRow4_x > rowCoordinateX4 + speedToRow_x4)
				{
					coordinateToRow4_x -= speedToRow_x4;
				}
				else if (coordinateToRow4_x < rowCoordinateX4 - speedToRow_x4)
				{
					coordinateToRow4_x += speedToRow_x4;
				}
				if (coordinateToRow4_y > rowCoordinateY4 + speedToRow_y4)
				{
					coordinateToRow4_y -= speedToRow_y4;
				}
				else if (coordinateToRow4_y < rowCoordinateY4 - speedToRow_y4)
				{
					coordinateToRow4_y += speedToRow_y4;
				}
			} // row 4 finish
			else
			{
				rowContactDone4 = true;
			}
			row4.get(0).setCoordinate(coordinateToRow4_x, coordinateToRow4_y);
			if (rowContactDone4)
			{
				drawingCardsRow4 = false;

				initDrawRow4 = false;
				rowContactDone4 = false;
				SortAndOrientationFix();
			}
		}
	}

	// ************************************************************
	// ************************* Layout *************************
	// ************************************************************
	// re-stacks the rows, tightening the overlap when the longest row would reach past rowMax_y
	private void SortAndOrientationFix()
	{
		// maxRowSize is the longest row's length. It alone sets the overlap used for all four
		// rows, so every row shares one spacing.
		int    maxRowSize       = 0;
		// A negative factor stacks each card below the one behind it. At -0.9 the step is 287 *
		// 0.9 = 258.3 units per card. Only the maxRowSize > 2 case tightens it: two cards give
		// 1050 - 2 * 258.3 = 533.4, which is already above 500.
		double dynamicAdjuster  = -0.9;

		if (!(row1.isEmpty()) && row1.size > maxRowSize)
		{
			maxRowSize = row1.size;
		}
		if (!(row2.isEmpty()) && row2.size > maxRowSize)
		{
			maxRowSize = row2.size;
		}
		if (!(row3.isEmpty()) && row3.size > maxRowSize)
		{
			maxRowSize = row3.size;
		}
		if (!(row4.isEmpty()) && row4.size > maxRowSize)
		{
			maxRowSize = row4.size;
		}

		if (maxRowSize > 2)
		{
			// Loosens the overlap by 0.01 per pass until the stack's far end stays above rowMax_y.
			// For example, with maxRowSize = 3 and row_1_y = 1050, the starting factor gives 1050 +
			// 3 * 287 * -0.9 = 275.1, so the loop runs. It stops near -0.63, where 1050 - 861 *
			// 0.63 = 507.6 > 500. The loop always ends because the sum reaches 1050 once the factor
			// climbs to 0.
			while ((row_1_y + (maxRowSize * (261f + 26f) * dynamicAdjuster)) <= rowMax_y)
			{
				dynamicAdjuster += 0.01;
			}
		}

		// Rows still being dealt to are skipped, so their flying card is not snapped into place.
		// Index size - 1, the oldest card, sits at the row base, and each newer card lies one step
		// further along. Example: 2 cards at -0.9 give y = 1050 and ceil(1050 - 258.3) = 792.
		if (!drawingCardsRow1 && !row1.isEmpty())
		{
			for (int Y = (row1.size - 1); Y >= 0; Y--)
			{
				row1.get(Y).setCoordinate(row_1_x, (float) Math.ceil(row_1_y + ((row1.size - 1 - Y) * (261f + 26f) * dynamicAdjuster)));
			}
		}
		if (!drawingCardsRow2 && !row2.isEmpty())
		{
			for (int Y = (row2.size - 1); Y >= 0; Y--)
			{
				row2.get(Y).setCoordinate(row_2_x, (float) Math.ceil(row_2_y + ((row2.size - 1 - Y) * (261f + 26f) * dynamicAdjuster)));
			}
		}
		if (!drawingCardsRow3 && !row3.isEmpty())
		{
			for (int Y = (row3.size - 1); Y >= 0; Y--)
			{
				row3.get(Y).setCoordinate(row_3_x, (float) Math.ceil(row_3_y + ((row3.size - 1 - Y) * (261f + 26f) * dynamicAdjuster)));
			}
		}
		if (!drawingCardsRow4 && !row4.isEmpty())
		{
			for (int Y = (row4.size - 1); Y >= 0; Y--)
			{
				row4.get(Y).setCoordinate(row_4_x, (float) Math.ceil(row_4_y + ((row4.size - 1 - Y) * (261f + 26f) * dynamicAdjuster)));
			}
		}
	}

	// ************************************************************
	// ************************* Querys *************************
	// ************************************************************
	// checks to see if you win or lost the game
	private boolean checkIfEndGame()
	{
		// The game is over only when the deck is empty and no row can discard or move into an
		// empty row. Every check uses queryOnly, so no move is started. While the deck still holds
		// cards this returns false, since a deal is still possible.
		if (!(deck.isEmpty()))
		{
			return false;
		}

		if (doMoveToDiscardPile(1, true) || doMoveToDiscardPile(2, true) ||
				doMoveToDiscardPile(3, true) || doMoveToDiscardPile(4, true) ||
				doMoveToEmptyRow(1, true)|| doMoveToEmptyRow(2, true) ||
				doMoveToEmptyRow(3, true) || doMoveToEmptyRow(4, true))
		{
			return false;
		}
		return true;
	}

	// checks to see if you got Aces Up
	private boolean checkIfAcesUp()
	{
		// Requires an empty deck and exactly one card, of rank 14, in each of the four rows.
		if (!(deck.isEmpty()))
		{
			return false;
		}

		if (row1.isEmpty() || row2.isEmpty() || row3.isEmpty() || row4.isEmpty())
		{
			return false;
		}
		else if (row1.size > 1 || row2.size > 1 || row3.size > 1 || row4.size > 1)
		{
			return false;
		}
		else if (row1.get(0).getRank() != 14 || row2.get(0).getRank() != 14 || row3.get(0).getRank() != 14 || row4.get(0).getRank() != 14)
		{
			return false;
		}
		return true;
	}

	// checks to see if you can move to an empty row
	private boolean doMoveToEmptyRow(final int sourceRow, final boolean queryOnly)
	{
		// The source row must hold a card. The target is the lowest-numbered empty row, which
		// therefore can never be the source. Example: source 3 with rows 2 and 4 empty picks row
		// 2. With queryOnly false, setting fromRow, toRow and moveCardToEmptyRow starts the flight
		// on the next update.
		if (!(sourceRow == 1 && row1.isEmpty()) &&
				!(sourceRow == 2 && row2.isEmpty()) &&
				!(sourceRow == 3 && row3.isEmpty()) &&
				!(sourceRow == 4 && row4.isEmpty()))
		{
			if (row1.isEmpty())
			{
				// When queryOnly is true no state changes.
				// checkIfEndGame relies on that.
				if (!queryOnly)
				{
					fromRow = sourceRow;
					toRow = 1;
					moveCardToEmptyRow = true;
				}
				return true;
			}
			else if (row2.isEmpty())
			{
				if (!queryOnly)
				{
					fromRow = sourceRow;
					toRow = 2;
					moveCardToEmptyRow = true;
				}
				return true;
			}
			else if (row3.isEmpty())
			{
				if (!queryOnly)
				{
					fromRow = sourceRow;
					toRow = 3;
					moveCardToEmptyRow = true;
				}
				return true;
			}
			else if (row4.isEmpty())
			{
				if (!queryOnly)
				{
					fromRow = sourceRow;
					toRow = 4;
					moveCardToEmptyRow = true;
				}
				return true;
			}
		}
		return false;
	}

	// checks to see if matches
	private boolean doMoveToDiscardPile(final int sourceRow, final boolean queryOnly)
	{
		// The source row's front card is discarded when another non-empty row's front card has the
		// same suit and a strictly higher rank. The other rows are tried in ascending order, and
		// the first match wins. Example: row 1 shows rank 5 and row 3 shows rank 11 of the same
		// suit, so row 1 discards. Equal ranks never match. An empty source row, or a source
		// outside 1 to 4, returns false.
		if (!(sourceRow == 1 && row1.isEmpty()) &&
				!(sourceRow == 2 && row2.isEmpty()) &&
				!(sourceRow == 3 && row3.isEmpty()) &&
				!(sourceRow == 4 && row4.isEmpty()))
		{
			if (sourceRow == 1)
			{
				if (!row2.isEmpty() && row1.get(0).getSuit() == row2.get(0).getSuit() && row1.get(0).getRank() < row2.get(0).getRank())
				{
					if (!queryOnly)
					{
						fromRow = 1;
						moveCardToDiscardPile = true;
					}
					return true;
				}
				if (!row3.isEmpty() && row1.get(0).getSuit() == row3.get(0).getSuit() && row1.get(0).getRank() < row3.get(0).getRank())
				{
					if (!queryOnly)
					{
						fromRow = 1;
						moveCardToDiscardPile = true;
					}
					return true;
				}
				if (!row4.isEmpty() && row1.get(0).getSuit() == row4.get(0).getSuit() && row1.get(0).getRank() < row4.get(0).getRank())
				{
					if (!queryOnly)
					{
						fromRow = 1;
						moveCardToDiscardPile = true;
					}
					return true;
				}
			}
			else
				if (sourceRow == 2)
				{
					if (!row1.isEmpty() && row2.get(0).getSuit() == row1.get(0).getSuit() && row2.get(0).getRank() < row1.get(0).getRank())
					{
						if (!queryOnly)
						{
							fromRow = 2;
							moveCardToDiscardPile = true;
						}
						return true;
					}
					if (!row3.isEmpty() && row2.get(0).getSuit() == row3.get(0).getSuit() && row2.get(0).getRank() < row3.get(0).getRank())
					{
						if (!queryOnly)
						{
							fromRow = 2;
							moveCardToDiscardPile = true;
						}
						return true;
					}
					if (!row4.isEmpty() && row2.get(0).getSuit() == row4.get(0).getSuit() && row2.get(0).getRank() < row4.get(0).getRank())
					{
						if (!queryOnly)
						{
							fromRow = 2;
							moveCardToDiscardPile = true;
						}
						return true;
					}
				}
				else
					if (sourceRow == 3)
					{
						if (!row1.isEmpty() && row3.get(0).getSuit() == row1.get(0).getSuit() && row3.get(0).getRank() < row1.get(0).getRank())
						{
							if (!queryOnly)
							{
								fromRow = 3;
								moveCardToDiscardPile = true;
							}
							return true;
						}
						if (!row2.isEmpty() && row3.get(0).getSuit() == row2.get(0).getSuit() && row3.get(0).getRank() < row2.get(0).getRank())
						{
							if (!queryOnly)
							{
								fromRow = 3;
								moveCardToDiscardPile = true;
							}
							return true;
						}
						if (!row4.isEmpty() && row3.get(0).getSuit() == row4.get(0).getSuit() && row3.get(0).getRank() < row4.get(0).getRank())
						{
							if (!queryOnly)
							{
								fromRow = 3;
								moveCardToDiscardPile = true;
							}
							return true;
						}
					}
					else
						if (sourceRow == 4)
						{
							if (!row1.isEmpty() && row4.get(0).getSuit() == row1.get(0).getSuit() && row4.get(0).getRank() < row1.get(0).getRank())
							{
								if (!queryOnly)
								{
									fromRow = 4;
									moveCardToDiscardPile = true;
								}
								return true;
							}
							if (!row2.isEmpty() && row4.get(0).getSuit() == row2.get(0).getSuit() && row4.get(0).getRank() < row2.get(0).getRank())
							{
								if (!queryOnly)
								{
									fromRow = 4;
									moveCardToDiscardPile = true;
								}
								return true;
							}
							if (!row3.isEmpty() && row4.get(0).getSuit() == row3.get(0).getSuit() && row4.get(0).getRank() < row3.get(0).getRank())
							{
								if (!queryOnly)
								{
									fromRow = 4;
									moveCardToDiscardPile = true;
								}
								return true;
							}
						}
			// A failed real attempt also clears moveCardToDiscardPile.
			if (!queryOnly)
			{
				moveCardToDiscardPile = false;
			}
		}
		return false;
	}

	/**
	 * Half-open box from the deck corner, CARD_WIDTH wide and CARD_HEIGHT tall. The edges at
	 * deck_x and deck_y count as inside; the far edges do not.
	 */
	private boolean detectDeckContact(final float x, final float y)
	{
		if (x >= deck_x && x < deck_x + CARD_WIDTH && y >= deck_y && y < deck_y + CARD_HEIGHT)
		{
			return true;
		}
		return false;
	}

	/**
	 * Same half-open box test, at the fixed discard spot.
	 */
	private boolean detectDiscardPileContact(final float x, final float y)
	{
		if (x >= discardPile_x && x < discardPile_x + CARD_WIDTH && y >= discardPile_y && y < discardPile_y + CARD_HEIGHT)
		{
			return true;
		}
		return false;
	}

	/**
	 * Fixed 287 by 287 half-open box starting at (undo_x, undo_y).
	 */
	private boolean detectUndoContact(final float x, final float y)
	{
		if (x >= undo_x && x < undo_x + 287f && y >= undo_y && y < undo_y + 287f)
		{
			return true;
		}

		return false;
	}

	/**
	 * emptySlot switches the target of the test. False tests the row's front card and
	 * needs a non-empty row. True tests the row's empty base slot and needs an empty row.
	 */
	private boolean detectRow1Contact(final float x, final float y, final boolean emptySlot)
	{
		if (!emptySlot)
		{
			if (row1.isEmpty())
			{
				return false;
			}

			// Tests the front card's current box. Re-stacking moves that box, so in a longer row
			// the hit area lies farther from the row base.
			if (x >= row1.get(0).getCoordinateX() && x < row1
					.get(0).getCoordinateX() + CARD_WIDTH && y >= row1.get(0).getCoordinateY()
					&& y < row1.get(0).getCoordinateY() + CARD_HEIGHT)
			{
				return true;
			}
		}
		else
		{
			if (!row1.isEmpty())
			{
				return false;
			}

			if (x >= row_1_x && x < row_1_x + CARD_WIDTH &&
					y >= row_1_y && y < row_1_y + CARD_HEIGHT)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Same two tests as detectRow1Contact, for row 2.
	 */
	private boolean detectRow2Contact(final float x, final float y, final boolean emptySlot)
	{
		if (!emptySlot)
		{
			if (row2.isEmpty())
			{
				return false;
			}

			if (x >= row2.get(0).getCoordinateX() && x < row2
					.get(0).getCoordinateX() + CARD_WIDTH && y >= row2.get(0).getCoordinateY()
					&& y < row2.get(0).getCoordinateY() + CARD_HEIGHT)
			{
				return true;
			}
		}
		else
		{
			if (!row2.isEmpty())
			{
				return false;
			}

			if (x >= row_2_x && x < row_2_x + CARD_WIDTH &&
					y >= row_2_y && y < row_2_y + CARD_HEIGHT)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Same two tests as detectRow1Contact, for row 3.
	 */
	private boolean detectRow3Contact(final float x, final float y, final boolean emptySlot)
	{
		if (!emptySlot)
		{
			if (row3.isEmpty())
			{
				return false;
			}

			if (x >= row3.get(0).getCoordinateX() && x < row3
					.get(0).getCoordinateX() + CARD_WIDTH && y >= row3.get(0).getCoordinateY()
					&& y < row3.get(0).getCoordinateY() + CARD_HEIGHT)
			{
				return true;
			}
		}
		else
		{
			if (!row3.isEmpty())
			{
				return false;
			}

			if (x >= row_3_x && x < row_3_x + CARD_WIDTH &&
					y >= row_3_y && y < row_3_y + CARD_HEIGHT)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Same two tests as detectRow1Contact, for row 4.
	 */
	private boolean detectRow4Contact(final float x, final float y, final boolean emptySlot)
	{
		if (!emptySlot)
		{
			if (row4.isEmpty())
			{
				return false;
			}

			if (x >= row4.get(0).getCoordinateX() && x < row4
					.get(0).getCoordinateX() + CARD_WIDTH && y >= row4.get(0).getCoordinateY()
					&& y < row4.get(0).getCoordinateY() + CARD_HEIGHT)
			{
				return true;
			}
		}
		else
		{
			if (!row4.isEmpty())
			{
				return false;
			}

			if (x >= row_4_x && x < row_4_x + CARD_WIDTH &&
					y >= row_4_y && y < row_4_y + CARD_HEIGHT)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true while the card is still more than one step away on either axis. Callers keep
	 * stepping while it is true and finish the move when it turns false. With a step of 0 it
	 * returns false at once unless the card is off target.
	 */
	private boolean isMoreThanStepAway(final float x, final float y, final float dx, final float dy, final double sx, final double sy)
	{
		// Example: a card 11.5 from its x target with a step of 40, already on its y target, gives
		// false, so the caller snaps or ends the move.
		return ((Math.abs(x - dx) > sx) || (Math.abs(y - dy) > sy));
	}

	private static int generatRandomPositiveNegitiveValue()
	{
		int randomNumber = 18;
		// Java's % keeps the sign of the dividend, so nextInt() % 9 lies in -8 to 8. The first
		// draw therefore ends the loop, and the starting 18 only forces that first pass. The
		// result is the tilt given to a newly discarded card.
		while (randomNumber > 8 || randomNumber < -8)
		{
			randomNumber = (MathUtils.random.nextInt() % 9);
		}
		return randomNumber;
	}

	// Draws text to the sprite batch
	public final void drawText(final Batch batch)
	{
		// The queued message is drawn centered at message_y. The shrink loop changes the shared
		// font scale, so it has to be put back right after the draw.
		if (!theMessage.isEmpty())
		{
			glyphLayout.setText(text, theMessage);

			// Shrinks the font by 0.1 of scale until the text fits within 850 units. It is then
			// centered on x = 540, and the scale is put back for the text that follows.
			while (glyphLayout.width > maxTextWidth)
			{
				text.getData().scale(-.1f);
				glyphLayout.setText(text, theMessage);
			}

			text.draw(batch, glyphLayout, 540f - (glyphLayout.width * 0.5f), message_y);
			text.getData().setScale(textScale);
		}

		// Cards left in the deck, shown until the deck is empty.
		if (!deck.isEmpty())
		{
			text.draw(batch, String.valueOf(deck.size), numCards_x, numCards_y);
		}

		// Only one status line appears, in this priority: the aces-up celebration, the high-score
		// celebration, the deck-empty hint before the game is over, then the game-over text. Each
		// one shrinks the font to fit, like the message above.
		if (doAcesUpCelebration)
		{
			glyphLayout.setText(text, go.resources.getString(R.string.infoText_AcesUpCelebration));

			while (glyphLayout.width > maxTextWidth)
			{
				text.getData().scale(-.1f);
				glyphLayout.setText(text, go.resources.getString(R.string.infoText_AcesUpCelebration));
			}

			text.draw(batch, glyphLayout, 540f - (glyphLayout.width * 0.5f), info_y);
		}
		else if (doHighScoreCelebration)
		{
			glyphLayout.setText(text, go.resources.getString(R.string.infoText_HighScoreCelebration));

			while (glyphLayout.width > maxTextWidth)
			{
				text.getData().scale(-.1f);
				glyphLayout.setText(text, go.resources.getString(R.string.infoText_HighScoreCelebration));
			}

			text.draw(batch, glyphLayout, 540f - (glyphLayout.width * 0.5f), info_y);
		}
		else if (deck.isEmpty() && !showNewGameArrow)
		{
			glyphLayout.setText(text, go.resources.getString(R.string.infoText_DeckEmpty));

			while (glyphLayout.width > maxTextWidth)
			{
				text.getData().scale(-.1f);
				glyphLayout.setText(text, go.resources.getString(R.string.infoText_DeckEmpty));
			}

			text.draw(batch, glyphLayout, 540f - (glyphLayout.width * 0.5f), info_y);
		}
		else
			if (showNewGameArrow)
			{
				glyphLayout.setText(text, go.resources.getString(R.string.infoText_gameover));

				while (glyphLayout.width > maxTextWidth)
				{
					text.getData().scale(-.1f);
					glyphLayout.setText(text, go.resources.getString(R.string.infoText_gameover));
				}

				text.draw(batch, glyphLayout, 540f - (glyphLayout.width * 0.5f), info_y);
			}
		// Puts the base scale back after any shrinking above, so the discard count is drawn at
		// normal size.
		text.getData().setScale(textScale);

		if (!discardPile.isEmpty())
		{
			// Discarded count shown against 48.
			text.draw(batch, String.valueOf(discardPile.size) + "/48", points_x, points_y);
		}
	}

	// Draws sprite to the sprite batch
	public final void drawSprite(final Batch batch)
	{
		// Draws back to front: placeholders, deck back, discard pile (when a card is returning
		// from it), rows, discard pile (otherwise), the flying card, the undo icon and, last, the
		// dragged card. Later items cover earlier ones.
		deckSpaceSprite.draw(batch);
		discardPileSprite.draw(batch);

		deckSpaceAce1Sprite.draw(batch);
		row_1_sprite.draw(batch);

		deckSpaceAce2Sprite.draw(batch);
		row_2_sprite.draw(batch);

		deckSpaceAce3Sprite.draw(batch);
		row_3_sprite.draw(batch);

		deckSpaceAce4Sprite.draw(batch);
		row_4_sprite.draw(batch);

		if (!deck.isEmpty())
		{
			cardBackSprite.draw(batch);
		}

		// While a card returns from the discard pile, the pile is drawn under the rows. The
		// returning card already belongs to its row and so flies over the pile. In every other
		// state the pile is drawn after the rows.
		if (!discardPile.isEmpty() && (moveCardFromDiscard))
		{
			for (int index = discardPile.size - 1; index >= 0; index--)
			{
				discardPile.get(index).draw(batch);
			}
		}

		if (!row2.isEmpty())
		{
			// A row that is the target of a row-to-row flight, or that is being dragged, skips its
			// front card here. That card is drawn later, on top of everything else.
			if ((moveCardToEmptyRow && toRow == 2) || movingCardRow == 2)
			{
				for (int index = row2.size - 1; index >= 1; index--)
				{
					row2.get(index).draw(batch);
				}
			}
			else
			{
				for (int index = row2.size - 1; index >= 0; index--)
				{
					row2.get(index).draw(batch);
				}
			}
		}

		if (!row1.isEmpty())
		{
			if ((moveCardToEmptyRow && toRow == 1) || movingCardRow == 1)
			{
				for (int index = row1.size - 1; index >= 1; index--)
				{
					row1.get(index).draw(batch);
				}
			}
			else
			{
				for (int index = row1.size - 1; index >= 0; index--)
				{
					row1.get(index).draw(batch);
				}
			}
		}

		if (!row3.isEmpty())
		{
			if ((moveCardToEmptyRow && toRow == 3) || movingCardRow == 3)
			{
				for (int index = row3.size - 1; index >= 1; index--)
				{
					row3.get(index).draw(batch);
				}
			}
			else
			{
				for (int index = row3.size - 1; index >= 0; index--)
				{
					row3.get(index).draw(batch);
				}
			}
		}

		if (!row4.isEmpty())
		{
			if ((moveCardToEmptyRow && toRow == 4) || movingCardRow == 4)
			{
				for (int index = row4.size - 1; index >= 1; index--)
				{
					row4.get(index).draw(batch);
				}
			}
			else
			{
				for (int index = row4.size - 1; index >= 0; index--)
				{
					row4.get(index).draw(batch);
				}
			}
		}

		if (!discardPile.isEmpty() && (!moveCardFromDiscard))
		{
			for (int index = discardPile.size - 1; index >= 0; index--)
			{
				discardPile.get(index).draw(batch);
			}
		}

		// The card of a row-to-row flight, drawn over the rows and the discard pile.
		if (moveCardToEmptyRow)
		{
			if (toRow == 1 && !row1.isEmpty())
			{
				row1.get(0).draw(batch);
			}
			else
				if (toRow == 2 && !row2.isEmpty())
				{
					row2.get(0).draw(batch);
				}
				else
					if (toRow == 3 && !row3.isEmpty())
					{
						row3.get(0).draw(batch);
					}
					else
						if (toRow == 4 && !row4.isEmpty())
						{
							row4.get(0).draw(batch);
						}
		}

		batch.draw(undoSprite, undo_x, undo_y);

		// The dragged card is passed the drag point, offset by half a card on each axis so it sits
		// centered under the finger. It is drawn after the undo icon.
		if (movingCardRow > 0)
		{
			if (movingCardRow == 4 && !row4.isEmpty())
			{
				row4.get(0).drawPosition(batch, movingCardX - (CARD_WIDTH * 0.5f), movingCardY - (CARD_HEIGHT * 0.5f));
			}
			if (movingCardRow == 3 && !row3.isEmpty())
			{
				row3.get(0).drawPosition(batch, movingCardX - (CARD_WIDTH * 0.5f), movingCardY - (CARD_HEIGHT * 0.5f));
			}
			if (movingCardRow == 2 && !row2.isEmpty())
			{
				row2.get(0).drawPosition(batch, movingCardX - (CARD_WIDTH * 0.5f), movingCardY - (CARD_HEIGHT * 0.5f));
			}
			if (movingCardRow == 1 && !row1.isEmpty())
			{
				row1.get(0).drawPosition(batch, movingCardX - (CARD_WIDTH * 0.5f), movingCardY - (CARD_HEIGHT * 0.5f));
			}
		}
	}

	// cleans up memory
	public final void dispose()
	{
		// Frees the font and the card atlas this object holds. The next CardGame loads its own.
		text.dispose();
		atlasCards.dispose();
	}
}
