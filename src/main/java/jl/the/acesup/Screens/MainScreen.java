/*
 * Shows the welcome screen: each frame it draws the welcome background and a small label near the
 * top-right corner of the virtual area, then draws the Menu on top. While that happens, render
 * advances the queued asset loading one step per frame and passes the progress to the menu, so the
 * welcome screen stays responsive during loading. show and resize centre the shared camera on the
 * FitViewport world, so the 1080x1920 virtual area keeps its aspect ratio on any window.
 */
package jl.the.acesup.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

import jl.the.acesup.Scenes.Menu;
import jl.the.acesup.Util.GameObjects;

import static jl.the.acesup.Util.Constants.FONT_ACESUP;
import static jl.the.acesup.Util.Constants.TEXTURE_WELCOME;
import static jl.the.acesup.Util.Constants.V_HEIGHT;
import static jl.the.acesup.Util.Constants.V_WIDTH;

public final class MainScreen implements Screen {
    private final GameObjects go;
    private final Menu menu;
    private final BitmapFont text;
    private final GlyphLayout glyphLayout = new GlyphLayout();
    private final Texture background;

    public MainScreen(GameObjects gameObjects) {
        go = gameObjects;

        menu = new Menu(gameObjects);

        go.spriteBatch.flush();
        text = new BitmapFont(Gdx.files.internal(FONT_ACESUP));
        // The text is measured once here; render reads glyphLayout.width and height to inset the
        // label from the right and top edges instead of measuring every frame.
        glyphLayout.setText(text, "ver: 5.8"); // Calc the font width & height

        // The background is owned by the AssetManager inside Assets, so it is released when Assets
        // is disposed, not in dispose below.
        background = go.assets.getTexture(TEXTURE_WELCOME);
    }

    @Override
    public void show() {
        go.gamecam.position.set(go.fitPort.getWorldWidth() * 0.5f, go.fitPort.getWorldHeight() * 0.5f, 0f);
        go.gamecam.update();
    }

    @Override
    public void render(float delta) {
        // Update assets loading
        if (!go.assets.isFinishedLoading()) {
            // AssetManager.update loads a slice of the queue per call and returns, so the progress
            // shown by the menu rises over several frames instead of freezing the screen.
            go.assets.loadQue();
            menu.setLoadingProgress(go.assets.loadProgress());
        }

        // Clear screen
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // apply(true) sets the GL viewport to the letterboxed area and re-centres the camera, so
        // the projection set next matches this viewport.
        go.fitPort.apply(true);
        go.spriteBatch.setProjectionMatrix(go.gamecam.combined);
        go.spriteBatch.begin();
        go.spriteBatch.draw(background, 0f, 0f);
        text.draw(go.spriteBatch, glyphLayout, V_WIDTH - glyphLayout.width, V_HEIGHT - glyphLayout.height);
        go.spriteBatch.end();

        //update in-screen buttons
        menu.draw();
    }

    @Override
    public void resize(int width, int height) {
        go.fitPort.update(width, height);
        go.gamecam.position.set(go.fitPort.getWorldWidth() * 0.5f, go.fitPort.getWorldHeight() * 0.5f, 0f);
        go.gamecam.update();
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
        // Only the menu and the font are released here, because this screen created them itself.
        menu.dispose();
        text.dispose();
    }
}
