/*
 * Wraps an AssetManager for the whole game. The constructor reads the settings through
 * GameObjects, so settingsManager must be set before Assets is built. It first blocks until the
 * welcome texture, the main menu atlas and the click sound are loaded, then only queues the
 * gameplay assets: the items atlas, the undo texture and one floor, one table and one deck chosen
 * by the settings. The queue is loaded step by step through loadQue, which the welcome screen
 * calls each frame. The selected fields remember which variant of each is loaded, so the
 * loadXAsset methods can swap a variant when a setting changes.
 */
package jl.the.acesup.Util;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;

import static jl.the.acesup.Util.Constants.*;

public final class Assets implements Disposable {
    /**
     * Owns every loaded asset; the textures, atlases and sounds returned by the getters stay valid
     * only until dispose.
     */
    private final AssetManager assetManager = new AssetManager();

    /**
     * Used only to read the floor, table and deck selections.
     */
    private GameObjects go;

    // The following variables hold the currently loaded assets
    private String selectedDeck;
    /**
     * These hold asset paths, not setting numbers; the swap methods compare them against the
     * constant paths.
     */
    private String selectedTable;
    private String selectedFloor;

    public Assets(GameObjects gameObjects) {
        // Get gameObject
        go = gameObjects;

        // Loads mandatory assets to assetManager
        loadManditoryAssets();

        // Que the rest
        queGameAssets();
    }

    // Mandatory assets are only the welcome background,
    // the main menu atlas and the click sound
    private void loadManditoryAssets() {
        // Load
        assetManager.load(TEXTURE_WELCOME, Texture.class);
        assetManager.load(ATLAS_MAIN_ITEMS, TextureAtlas.class);
        assetManager.load(SOUND_CLICK, Sound.class);

        // Finish loading. NOTE that this method blocks until all assets finish loading.
        assetManager.finishLoading();
    }

    /**
     * Nothing here is loaded yet. The getters can return these assets only after enough loadQue
     * calls, when isFinishedLoading is true.
     */
    private void queGameAssets() {
        // Load card items
        assetManager.load(ATLAS_ITEMS, TextureAtlas.class); // Atlas

        // Load UNDO texture
        assetManager.load(TEXTURE_UNDO, Texture.class);

        // Select floor
        switch (go.settingsManager.getFloorSelection()) {
            case FLOOR_2:
                assetManager.load(TEXTURE_FLOOR_2, Texture.class);
                selectedFloor = TEXTURE_FLOOR_2;
                break;
            case FLOOR_3:
                assetManager.load(TEXTURE_FLOOR_3, Texture.class);
                selectedFloor = TEXTURE_FLOOR_3;
                break;
            case FLOOR_4:
                assetManager.load(TEXTURE_FLOOR_4, Texture.class);
                selectedFloor = TEXTURE_FLOOR_4;
                break;
            case FLOOR_1:
                assetManager.load(TEXTURE_FLOOR_1, Texture.class);
                selectedFloor = TEXTURE_FLOOR_1;
                break;
        }

        // Select table
        switch (go.settingsManager.getTableSelection()) {
            case TABLE_2:
                assetManager.load(TEXTURE_TABLE_2, Texture.class);
                selectedTable = TEXTURE_TABLE_2;
                break;
            case TABLE_3:
                assetManager.load(TEXTURE_TABLE_3, Texture.class);
                selectedTable = TEXTURE_TABLE_3;
                break;
            case TABLE_4:
                assetManager.load(TEXTURE_TABLE_4, Texture.class);
                selectedTable = TEXTURE_TABLE_4;
                break;
            case TABLE_1:
                assetManager.load(TEXTURE_TABLE_1, Texture.class);
                selectedTable = TEXTURE_TABLE_1;
                break;
        }

        // Select Deck
        switch (go.settingsManager.getDeckSelection()) {
            case DECK_1:
                assetManager.load(ATLAS_DECK_1, TextureAtlas.class);
                selectedDeck = ATLAS_DECK_1;
                break;
            case DECK_2:
                assetManager.load(ATLAS_DECK_2, TextureAtlas.class);
                selectedDeck = ATLAS_DECK_2;
                break;
            case DECK_3:
                assetManager.load(ATLAS_DECK_3, TextureAtlas.class);
                selectedDeck = ATLAS_DECK_3;
                break;
            case DECK_4:
                assetManager.load(ATLAS_DECK_4, TextureAtlas.class);
                selectedDeck = ATLAS_DECK_4;
                break;
            case DECK_5:
                assetManager.load(ATLAS_DECK_5, TextureAtlas.class);
                selectedDeck = ATLAS_DECK_5;
                break;
            case DECK_6:
                assetManager.load(ATLAS_DECK_6, TextureAtlas.class);
                selectedDeck = ATLAS_DECK_6;
                break;
        }
    }

    /**
     * Removes previously selected deck and queues a new one
     */
    public void loadDeckAsset() {
        // Select Deck
        switch (go.settingsManager.getDeckSelection()) {
            case DECK_1:
                // When the selection has not changed, nothing is queued or unloaded. Otherwise,
                // for example switching from deck 2 to deck 5, deck_5.atlas is queued,
                // deck_2.atlas is unloaded at once, and selectedDeck becomes the deck 5 path. The
                // new atlas can be fetched only after loading finishes.
                if (!selectedDeck.equals(ATLAS_DECK_1)) {
                    assetManager.load(ATLAS_DECK_1, TextureAtlas.class);
                    assetManager.unload(selectedDeck);
                    selectedDeck = ATLAS_DECK_1;
                }
                break;
            case DECK_2:
                if (!selectedDeck.equals(ATLAS_DECK_2)) {
                    assetManager.load(ATLAS_DECK_2, TextureAtlas.class);
                    assetManager.unload(selectedDeck);
                    selectedDeck = ATLAS_DECK_2;
                }
                break;
            case DECK_3:
                if (!selectedDeck.equals(ATLAS_DECK_3)) {
                    assetManager.load(ATLAS_DECK_3, TextureAtlas.class);
                    assetManager.unload(selectedDeck);
                    selectedDeck = ATLAS_DECK_3;
                }
                break;
            case DECK_4:
                if (!selectedDeck.equals(ATLAS_DECK_4)) {
                    assetManager.load(ATLAS_DECK_4, TextureAtlas.class);
                    assetManager.unload(selectedDeck);
                    selectedDeck = ATLAS_DECK_4;
                }
                break;
            case DECK_5:
                if (!selectedDeck.equals(ATLAS_DECK_5)) {
                    assetManager.load(ATLAS_DECK_5, TextureAtlas.class);
                    assetManager.unload(selectedDeck);
                    selectedDeck = ATLAS_DECK_5;
                }
                break;
            case DECK_6:
                if (!selectedDeck.equals(ATLAS_DECK_6)) {
                    assetManager.load(ATLAS_DECK_6, TextureAtlas.class);
                    assetManager.unload(selectedDeck);
                    selectedDeck = ATLAS_DECK_6;
                }
                break;
        }
    }

    /**
     * Removes previously selected table and queues a new one
     */
    public void loadTableAsset() { //load the selected table image
        // Select table
        switch (go.settingsManager.getTableSelection()) {
            case TABLE_2:
                // Same swap as for decks: queue the new table texture, unload the old one
                // immediately, then record the new path.
                if (!selectedTable.equals(TEXTURE_TABLE_2)) {
                    assetManager.load(TEXTURE_TABLE_2, Texture.class);
                    assetManager.unload(selectedTable);
                    selectedTable = TEXTURE_TABLE_2;
                }
                break;
            case TABLE_3:
                if (!selectedTable.equals(TEXTURE_TABLE_3)) {
                    assetManager.load(TEXTURE_TABLE_3, Texture.class);
                    assetManager.unload(selectedTable);
                    selectedTable = TEXTURE_TABLE_3;
                }
                break;
            case TABLE_4:
                if (!selectedTable.equals(TEXTURE_TABLE_4)) {
                    assetManager.load(TEXTURE_TABLE_4, Texture.class);
                    assetManager.unload(selectedTable);
                    selectedTable = TEXTURE_TABLE_4;
                }
                break;
            case TABLE_1:
                if (!selectedTable.equals(TEXTURE_TABLE_1)) {
                    assetManager.load(TEXTURE_TABLE_1, Texture.class);
                    assetManager.unload(selectedTable);
                    selectedTable = TEXTURE_TABLE_1;
                }
                break;
        }
    }

    /**
     * Removes previously selected floor and queues a new one
     */
    public void loadFloorAsset() { //load the selected floor image
        // Select floor
        switch (go.settingsManager.getFloorSelection()) {
            case FLOOR_2:
                // Same swap for floors; the old texture is gone as soon as unload returns, so it
                // must not be drawn again.
                if (!selectedFloor.equals(TEXTURE_FLOOR_2)) {
                    assetManager.load(TEXTURE_FLOOR_2, Texture.class);
                    assetManager.unload(selectedFloor);
                    selectedFloor = TEXTURE_FLOOR_2;
                }
                break;
            case FLOOR_3:
                if (!selectedFloor.equals(TEXTURE_FLOOR_3)) {
                    assetManager.load(TEXTURE_FLOOR_3, Texture.class);
                    assetManager.unload(selectedFloor);
                    selectedFloor = TEXTURE_FLOOR_3;
                }
                break;
            case FLOOR_4:
                if (!selectedFloor.equals(TEXTURE_FLOOR_4)) {
                    assetManager.load(TEXTURE_FLOOR_4, Texture.class);
                    assetManager.unload(selectedFloor);
                    selectedFloor = TEXTURE_FLOOR_4;
                }
                break;
            case FLOOR_1:
                if (!selectedFloor.equals(TEXTURE_FLOOR_1)) {
                    assetManager.load(TEXTURE_FLOOR_1, Texture.class);
                    assetManager.unload(selectedFloor);
                    selectedFloor = TEXTURE_FLOOR_1;
                }
                break;
        }
    }

    public void loadQue() {
        // Each call does one bounded step of loading; the boolean it returns is not passed on, so
        // callers check isFinishedLoading.
        assetManager.update();
    }

    public float loadProgress() {
        // A value from 0 to 1 covering everything queued so far, so it can fall back when new
        // assets are queued later.
        return assetManager.getProgress();
    }

    public boolean isFinishedLoading() {
        // True once the queue is empty, including after a swap has queued a new variant and it has
        // loaded.
        return assetManager.isFinished();
    }

    public Sound getSound(String assetName) {
        // AssetManager.get throws if the asset is not loaded, so these getters must wait for
        // loading to finish.
        return assetManager.get(assetName, Sound.class);
    }

    public Texture getTexture(String assetName) {
        return assetManager.get(assetName, Texture.class);
    }

    public TextureAtlas getAtlas(String assetName) {
        return assetManager.get(assetName, TextureAtlas.class);
    }

    @Override
    public void dispose() {
        // Disposes every asset the manager holds, including textures already handed out to
        // screens.
        assetManager.dispose();
    }
}
