/*
 * Hosts the game as an Android activity. It inflates a layout, starts libGDX with an
 * 8-bit-per-channel RGBA surface on OpenGL ES 3.0, and places the ad banner and the game view in
 * one container. The ad manager receives each resume, pause and destroy event after the base class
 * has handled it.
 */
package jl.the.acesup;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public final class AndroidLauncher extends AndroidApplication {

    private AdManager adManager;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final ViewGroup adContainer = findViewById(R.id.adContainer);
        final AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

        config.r = 8;
        config.g = 8;
        config.b = 8;
        config.a = 8;

        config.useGL30 = true;

        final View gameView = initializeForView(new AcesUp(this), config);
        // The ad manager must be created before the game view is added, so the banner already
        // fills index 0 and index 1 is a valid position for the game view.
        adManager = new AdManager(this, adContainer);
        adContainer.addView(gameView, 1);
    }

    @Override
    public final void onResume() {
        super.onResume();
        adManager.resume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        adManager.pause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Toast.makeText(this, getResources().getString(R.string.infoText_Quit), Toast.LENGTH_LONG).show();
        adManager.destroy();
    }

}
