/*
 * Holds the objects shared by every screen and helper, passed around as a single reference. The
 * constructor creates the camera, two sprite batches, two viewports over the one camera and the
 * input multiplexer wrapper. The other fields start null and are assigned from outside, as
 * PlayScreen does for hud and cg. Because the fields are public and mutable, any holder sees
 * replacements at once.
 */
package jl.the.acesup.Util;

import android.content.res.Resources;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.Locale;

import jl.the.acesup.AcesUp;
import jl.the.acesup.AndroidLauncher;
import jl.the.acesup.Logic.CardGame;
import jl.the.acesup.Scenes.Hud;

import static jl.the.acesup.Util.Constants.V_HEIGHT;
import static jl.the.acesup.Util.Constants.V_WIDTH;

/**
 * All class-dependent objects and their references/access
 */
public final class GameObjects implements Disposable {
    public final AcesUp game;
    public AndroidLauncher context;
    public final OrthographicCamera gamecam;
    public final SpriteBatch spriteBatch;
    public final SpriteBatch textBatch;
    public final Viewport fitPort;
    public final Viewport stretchPort;
    public Assets assets;
    public CardGame cg;
    public Hud hud;
    public SettingsManager settingsManager;
    public final InputProcessors inputProcessors;
    public Resources resources;
    public Locale locale;
    public int currentState;

    public GameObjects(AcesUp ace) {
        // The batch size is the number of sprites buffered before a flush; the text batch gets
        // more room for glyphs.
        spriteBatch = new SpriteBatch(20);
        textBatch = new SpriteBatch(50);

        gamecam = new OrthographicCamera();
        // Both viewports drive the same camera, so whichever was applied last decides its position
        // and the projection used for drawing.
        stretchPort = new StretchViewport(V_WIDTH, V_HEIGHT, gamecam); //game graphics may be stretched
        fitPort = new FitViewport(V_WIDTH, V_HEIGHT, gamecam); //the entire stage will fit the screen

        inputProcessors = new InputProcessors();

        game = ace;
    }

    /**
     * Dispose the following:
     * <p>
     * * assets - the assetManager
     * <p>
     * * inputProcessors
     * <p>
     * * spriteBatch
     * <p>
     * * textBatch
     * <p>
     * * cg - current cardGame object
     */
    @Override
    public void dispose() {

        // The null checks are needed because assets and cg are assigned only after construction
        // and may never be set.
        if (assets != null) {
            assets.dispose();

        }
        if (inputProcessors != null) {
            inputProcessors.dispose();

        }
        if (spriteBatch != null) {
            spriteBatch.dispose();

        }
        if (textBatch != null) {
            textBatch.dispose();

        }
        if (cg != null) {
            cg.dispose();

        }
    }
}
