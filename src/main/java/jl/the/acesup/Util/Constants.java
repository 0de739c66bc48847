/*
 * Holds the shared constants: the 1080x1920 virtual resolution used by both viewports, the card
 * sprite size, state codes stored in GameObjects.currentState, asset paths and touch action codes.
 * The table, floor and deck numbers are the setting values stored by the settings; Assets and
 * PlayScreen switch on them to choose an asset path.
 */
package jl.the.acesup.Util;

public final class Constants {
    // Virtual resolution, below will be scaled...
    public static final float V_WIDTH = 1080f;
    /**
     * A 9:16 portrait area; the fit viewport keeps this ratio with letterboxing, while the stretch
     * viewport fills the window.
     */
    public static final float V_HEIGHT = 1920f;

    // Card sprite size
    public static final float CARD_WIDTH = 205f;
    public static final float CARD_HEIGHT = 287f;

    // These are the available states shared between other classes
    public static final int STATE_PLAY = 0;
    /**
     * Set by PlayScreen when the back key is pressed.
     */
    public static final int STATE_CLOSE = 1;
    public static final int STATE_STATISTICS = 2;
    public static final int STATE_HELP = 3;
    public static final int STATE_RESET = 4;

    // Available properties
    public static final String TEXTURE_WELCOME = "mainscreen/welcome.png";

    /**
     * Read directly with BitmapFont by MainScreen, not through the AssetManager.
     */
    public static final String FONT_ACESUP = "font/acesUp.fnt";
    public static final String FONT_ACESUP_JP = "font/jp2.fnt";
    public static final String FONT_ACESUP_RU = "font/ru2.fnt";

    public static final String TEXTURE_TABLE_1 = "gamescreen/table1.png";
    public static final String TEXTURE_TABLE_2 = "gamescreen/table2.png";
    public static final String TEXTURE_TABLE_3 = "gamescreen/table3.png";
    public static final String TEXTURE_TABLE_4 = "gamescreen/table4.png";
    /**
     * Setting numbers start at 1; PlayScreen falls back to TABLE_1 for other values.
     */
    public static final int TABLE_1 = 1;
    public static final int TABLE_2 = 2;
    public static final int TABLE_3 = 3;
    public static final int TABLE_4 = 4;

    public static final String TEXTURE_FLOOR_1 = "gamescreen/floor1.png";
    public static final String TEXTURE_FLOOR_2 = "gamescreen/floor2.png";
    public static final String TEXTURE_FLOOR_3 = "gamescreen/floor3.png";
    public static final String TEXTURE_FLOOR_4 = "gamescreen/floor4.png";
    /**
     * Floor numbers follow the same 1-based scheme as the tables.
     */
    public static final int FLOOR_1 = 1;
    public static final int FLOOR_2 = 2;
    public static final int FLOOR_3 = 3;
    public static final int FLOOR_4 = 4;

    public static final String ATLAS_MAIN_ITEMS = "mainscreen/menu.atlas";
    public static final String ATLAS_ITEMS = "gamescreen/gameItems.atlas";

    public static final String ATLAS_DECK_1 = "gamescreen/deck1/deck_1.atlas";
    public static final String ATLAS_DECK_2 = "gamescreen/deck2/deck_2.atlas";
    public static final String ATLAS_DECK_3 = "gamescreen/deck3/deck_3.atlas";
    public static final String ATLAS_DECK_4 = "gamescreen/deck4/deck_4.atlas";
    public static final String ATLAS_DECK_5 = "gamescreen/deck5/deck_5.atlas";
    public static final String ATLAS_DECK_6 = "gamescreen/deck6/deck_6.atlas";

    /**
     * Six decks, each with its own atlas path listed above.
     */
    public static final int DECK_1 = 1;
    public static final int DECK_2 = 2;
    public static final int DECK_3 = 3;
    public static final int DECK_4 = 4;
    public static final int DECK_5 = 5;
    public static final int DECK_6 = 6;

    public static final String TEXTURE_UNDO = "gamescreen/undo.png";

    public static final String SOUND_CLICK = "sounds/click.ogg";

    public static final float SOUND_VOLUME = 0.1f;

    // Available user actions for CardGame
    public static final int ACTION_DOWN = 0;
    /**
     * The three action codes sent to CardGame.doTouchEvent by touchDown, touchDragged and touchUp.
     */
    public static final int ACTION_MOVE = 1;
    public static final int ACTION_UP = 2;
}
