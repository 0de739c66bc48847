package jl.the.acesup;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import jl.the.acesup.Util.GameObjects;
import jl.the.acesup.device.NullGL;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The device's part of a start and no more. Robolectric builds AndroidLauncher, whose onCreate
 * runs whole; this hands libGDX the GPU stand-in and a 1080x1920 surface, renders frames that
 * take real time while the main looper's clock goes with them, and passes taps, drags (surface
 * pixels, y down) and the back key to the game view.
 */
public final class Device {

    public static final int WIDTH = 1080;
    public static final int HEIGHT = 1920;
    private static final long FRAME_MS = 16;

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    public final View gameView;
    private final AndroidGraphics graphics;
    private final GL10 gl10 = NullGL.gl10();

    private Device() {
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) Gdx.graphics;
        gameView = graphics.getView();
        graphics.setGL20(NullGL.gl20());
        graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
        frames(1);
    }

    /** Launches the app and shows its first frame. */
    public static Device launch() {
        return new Device();
    }

    public void frames(int count) {
        for (int i = 0; i < count && !activity.isFinishing(); i++) {
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            graphics.onDrawFrame(gl10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
        }
        if (activity.isFinishing() && !activity.isDestroyed()) {
            close();
        }
    }

    /** Renders until the queued assets are loaded, then a second more, as a player waits. */
    public void settle() {
        for (int i = 0; i < 600 && !activity.isFinishing() && !game().assets.isFinishedLoading(); i++) {
            frames(1);
        }
        frames(60);
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Taps the middle of a widget of the stage that shows. */
    public void tap(Actor actor) {
        final Vector2 middle = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        actor.getStage().stageToScreenCoordinates(middle);
        tap(middle.x, middle.y);
    }

    public void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int step = 1; step <= 8; step++) {
            touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 8, fromY + (toY - fromY) * step / 8);
        }
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    public void back() {
        gameView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        gameView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(1);
    }

    private void touch(int action, float x, float y) {
        final long now = SystemClock.uptimeMillis();
        final MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        gameView.dispatchTouchEvent(event);
        event.recycle();
        frames(1);
    }

    /** The screen that shows, or "finished" once the app has closed. */
    public String screen() {
        if (activity.isFinishing()) {
            return "finished";
        }
        return current().getClass().getSimpleName();
    }

    /** The screen that the game shows. */
    public Screen current() {
        return ((Game) Gdx.app.getApplicationListener()).getScreen();
    }

    /** The game's shared objects, as AcesUp holds them. */
    public GameObjects game() {
        return (GameObjects) Reflect.get(Gdx.app.getApplicationListener(), "go");
    }

    public Intent nextStartedActivity() {
        return shadowOf(activity).getNextStartedActivity();
    }

    public String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * After finish() the activity pauses and is destroyed; libGDX waits for a frame at each step,
     * so a display thread keeps rendering meanwhile.
     */
    private void close() {
        final Thread display = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                graphics.onDrawFrame(gl10);
                try {
                    Thread.sleep(FRAME_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        display.start();
        controller.pause().stop().destroy();
        display.interrupt();
    }
}
