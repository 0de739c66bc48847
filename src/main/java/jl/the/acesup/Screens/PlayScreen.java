/*
 * Runs the game table. The constructor picks the floor and table textures from the saved settings,
 * creates a fresh Hud and CardGame in the shared GameObjects, and registers this screen as an
 * input processor. Each render first polls the Hud for quit and reset requests and updates the
 * CardGame. It then draws in four passes: the floor under the stretch viewport, the table and
 * cards under the fit viewport, the card text through the separate text batch, and finally the
 * Hud. Touches are converted from window pixels to virtual coordinates using the fit viewport
 * rectangle captured in resize, and are forwarded to CardGame as down, move and up actions.
 */
package jl.the.acesup.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector3;

import jl.the.acesup.Logic.CardGame;
import jl.the.acesup.Scenes.Hud;
import jl.the.acesup.Util.GameObjects;

import static jl.the.acesup.Util.Constants.ACTION_DOWN;
import static jl.the.acesup.Util.Constants.ACTION_MOVE;
import static jl.the.acesup.Util.Constants.ACTION_UP;
import static jl.the.acesup.Util.Constants.FLOOR_1;
import static jl.the.acesup.Util.Constants.FLOOR_2;
import static jl.the.acesup.Util.Constants.FLOOR_3;
import static jl.the.acesup.Util.Constants.FLOOR_4;
import static jl.the.acesup.Util.Constants.STATE_CLOSE;
import static jl.the.acesup.Util.Constants.TABLE_1;
import static jl.the.acesup.Util.Constants.TABLE_2;
import static jl.the.acesup.Util.Constants.TABLE_3;
import static jl.the.acesup.Util.Constants.TABLE_4;
import static jl.the.acesup.Util.Constants.TEXTURE_FLOOR_1;
import static jl.the.acesup.Util.Constants.TEXTURE_FLOOR_2;
import static jl.the.acesup.Util.Constants.TEXTURE_FLOOR_3;
import static jl.the.acesup.Util.Constants.TEXTURE_FLOOR_4;
import static jl.the.acesup.Util.Constants.TEXTURE_TABLE_1;
import static jl.the.acesup.Util.Constants.TEXTURE_TABLE_2;
import static jl.the.acesup.Util.Constants.TEXTURE_TABLE_3;
import static jl.the.acesup.Util.Constants.TEXTURE_TABLE_4;

public final class PlayScreen implements Screen, InputProcessor {
    private final GameObjects go;
    /**
     * Lock that lets only one press be forwarded at a time; touchDown sets it and touchUp clears
     * it.
     */
    private boolean touchIsDown = false;
    /**
     * Pointer id of the press that set the lock; touchDragged ignores drags from any other finger.
     */
    private int touchPointer;
    private Vector3 worldCoordinates;

    /**
     * Pixel rectangle of the fit viewport inside the window. It is zero until resize runs, and
     * unproject needs it to undo the letterboxing.
     */
    private float gamePortX, gamePortY, gamePortWidth, gamePortHeight;
    private final Texture floor;
    private final Texture table;

    public PlayScreen(GameObjects gameObjects) {
        go = gameObjects;

        // Select floor
        switch (go.settingsManager.getFloorSelection()) {
            case FLOOR_2:
                floor = go.assets.getTexture(TEXTURE_FLOOR_2);
                break;
            case FLOOR_3:
                floor = go.assets.getTexture(TEXTURE_FLOOR_3);
                break;
            case FLOOR_4:
                floor = go.assets.getTexture(TEXTURE_FLOOR_4);
                break;
            case FLOOR_1:
            default:
                floor = go.assets.getTexture(TEXTURE_FLOOR_1);
                break;
        }

        // Select table
        switch (go.settingsManager.getTableSelection()) {
            case TABLE_2:
                table = go.assets.getTexture(TEXTURE_TABLE_2);
                break;
            case TABLE_3:
                table = go.assets.getTexture(TEXTURE_TABLE_3);
                break;
            case TABLE_4:
                table = go.assets.getTexture(TEXTURE_TABLE_4);
                break;
            case TABLE_1:
            default:
                table = go.assets.getTexture(TEXTURE_TABLE_1);
                break;
        }

        // Create the hud and the card game
        go.hud = new Hud(go);
        go.cg = new CardGame(go);

        // Add InputProcessor
        go.inputProcessors.addInputProcessor(this); // Add this to screen input processors
    }

    @Override
    public void show() {
        go.gamecam.position.set(go.fitPort.getWorldWidth() * 0.5f, go.fitPort.getWorldHeight() * 0.5f, 0f);
        go.gamecam.update();
    }

    private void update() {
        // This does not return, so the reset check and cg.update below still run in the frame that
        // requests the screen change.
        if (go.hud.isQuitingGame()) {
            go.game.gotoMainScreen();
        }

        if (go.hud.isResettingGame()) {
            // The flag is cleared before resetGame runs, so one reset request resets the game only
            // once.
            go.hud.resetGameDone();
            go.cg.resetGame();
        }

        go.cg.update();
    }

    @Override
    public void render(float delta) {
        //update objects and sprites
        update();

        // No clear colour is set here, so the last value passed to glClearColor stays in effect.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Draw floor Sprite
        go.stretchPort.apply(true);
        go.spriteBatch.setProjectionMatrix(go.gamecam.combined);
        go.spriteBatch.begin();
        go.spriteBatch.draw(floor, 0f, 0f);
        go.spriteBatch.end();

        // Draw table sprite + cards
        go.fitPort.apply(true);
        go.spriteBatch.setProjectionMatrix(go.gamecam.combined);
        go.spriteBatch.begin();
        go.spriteBatch.draw(table, 0f, 0f);
        go.cg.drawSprite(go.spriteBatch);
        go.spriteBatch.end();

        // Draw text sprite
        go.textBatch.setProjectionMatrix(go.gamecam.combined);
        go.textBatch.begin();
        go.cg.drawText(go.textBatch);
        go.textBatch.end();

        // Draw hud
        go.stretchPort.apply(true);
        go.hud.draw(delta);
    }

    @Override
    public void resize(int width, int height) {
        go.fitPort.update(width, height);
        go.stretchPort.update(width, height);

        // Update camera
        go.gamecam.position.set(go.fitPort.getWorldWidth() * 0.5f, go.fitPort.getWorldHeight() * 0.5f, 0f);
        go.gamecam.update();

        //capture the viewport's values for calculating touch coordinates
        gamePortX = go.fitPort.getScreenX();
        gamePortY = go.fitPort.getScreenY();
        gamePortWidth = go.fitPort.getScreenWidth();
        gamePortHeight = go.fitPort.getScreenHeight();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        // Removed first so no input arrives while the Hud is being disposed.
        go.inputProcessors.removeInputProcessor(this);
        go.hud.dispose();
    }

    //InputProcessor methods
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            // The close state is recorded every time, but the dialog opens only when none is
            // shown, so repeated presses do not stack dialogs.
            go.currentState = STATE_CLOSE;

            // Call dialog
            if (!go.hud.isDialogActive())
                go.hud.showDialog();
        }
        // Returning false lets later processors in the multiplexer also see the key.
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // A second finger pressing while one is already down is ignored, but the event is still
        // consumed.
        if (!touchIsDown) {
            touchIsDown = true;
            touchPointer = pointer;

            //process this event by converting screen coords into viewport coords and sending it to the CardGame object
            worldCoordinates = go.gamecam.unproject(new Vector3(screenX, screenY, 0), gamePortX, gamePortY, gamePortWidth, gamePortHeight);

            go.cg.doTouchEvent(ACTION_DOWN, worldCoordinates.x, worldCoordinates.y);
        }
        // Returning true stops the multiplexer from passing the touch on to processors added after
        // this one.
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // The lock guards against an up event with no forwarded down; once it is cleared, the next
        // touchDown can start a new drag.
        if (touchIsDown) {
            //process this event by converting screen coords into game coords
            worldCoordinates = go.gamecam.unproject(new Vector3(screenX, screenY, 0), gamePortX, gamePortY, gamePortWidth, gamePortHeight);

            //send game coords to CardGame object
            go.cg.doTouchEvent(ACTION_UP, worldCoordinates.x, worldCoordinates.y);
            //release the lock
            touchIsDown = false;
        }
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Only the pointer whose press was forwarded moves the card.
        if (pointer != touchPointer) {
            return true;
        }
        //process this event by converting screen coords into game coords
        worldCoordinates = go.gamecam.unproject(new Vector3(screenX, screenY, 0), gamePortX, gamePortY, gamePortWidth, gamePortHeight);

        //send game coords to CardGame object
        go.cg.doTouchEvent(ACTION_MOVE, worldCoordinates.x, worldCoordinates.y);
        return true;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
