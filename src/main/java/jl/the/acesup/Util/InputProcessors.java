/*
 * Keeps one InputMultiplexer and makes it the libGDX input processor, while screens add and remove
 * themselves. The constructor asks libGDX to catch the Android back and menu keys, so they reach
 * the processors instead of going to the system.
 */
package jl.the.acesup.Util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Disposable;

/**
 * Keep the input processors in this object.
 */
public final class InputProcessors implements Disposable {
    private final InputMultiplexer inputMultiplexer = new InputMultiplexer();

    // Constructor
    InputProcessors(){
        // Catch Android keys back and menu
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);
    }

    public void removeInputProcessor(InputProcessor ip) {
        // Removal is skipped when the multiplexer is empty; otherwise the multiplexer is
        // reinstalled as the input processor.
        if (inputMultiplexer.size() > 0) {
            inputMultiplexer.removeProcessor(ip);
            Gdx.input.setInputProcessor(inputMultiplexer);
        }
    }

    public void addInputProcessor(InputProcessor ip) {
        inputMultiplexer.addProcessor(ip);
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void dispose() {
        // This empties the processor list but leaves the multiplexer installed, so input then goes
        // nowhere.
        inputMultiplexer.clear();
    }
}
