/*
 * Runs as the libGDX game: create builds one shared GameObjects bundle with resources, settings,
 * assets, the launching activity and the device locale, then opens the main menu. Each navigation
 * method disposes the outgoing screen and builds a fresh one from the same bundle, so after any
 * switch only one of the two screen fields is non-null. dispose releases whichever screen remains,
 * then the bundle, then the base game.
 */
package jl.the.acesup;

import android.content.Context;
import android.os.Build;

import com.badlogic.gdx.Game;

import java.util.Locale;

import jl.the.acesup.Screens.MainScreen;
import jl.the.acesup.Screens.PlayScreen;
import jl.the.acesup.Util.Assets;
import jl.the.acesup.Util.GameObjects;
import jl.the.acesup.Util.SettingsManager;

public final class AcesUp extends Game {

    private MainScreen mainScreen;

    private PlayScreen playScreen;

    private GameObjects go;

    private final AndroidLauncher context;

    AcesUp(final AndroidLauncher context) {
        this.context = context;
    }

    @Override
    public final void create() {
        this.go = new GameObjects(this);
        this.go.resources = context.getResources();
        this.go.settingsManager = new SettingsManager(context);
        this.go.assets = new Assets(go);
        this.go.context = context;
        this.go.locale = getLocale(context);
        gotoMainScreen();
    }

    @SuppressWarnings("deprecation")
    private Locale getLocale(Context context) {

        // From Android N the configuration holds a locale list whose first entry is the primary
        // locale; older versions only offer the single deprecated field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }

    public final void gotoMainScreen() {
        if (playScreen != null) {
            playScreen.dispose();
            playScreen = null;
        }
        this.mainScreen = new MainScreen(go);
        setScreen(mainScreen);
    }

    public final void gotoGameScreen() {
        if (mainScreen != null) {
            mainScreen.dispose();
            mainScreen = null;
        }
        this.playScreen = new PlayScreen(go);
        setScreen(playScreen);
    }

    @Override
    public final void dispose() {
        if (playScreen != null) {
            playScreen.dispose();
        }
        if (mainScreen != null) {
            mainScreen.dispose();
        }
        go.dispose();
        super.dispose();
    }

}
