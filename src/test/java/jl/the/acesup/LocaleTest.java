/*
 * Checks that the device's locale picks one bitmap font for all of the app's text. fonts()
 * launches the app, reads the font file of the menu's play label, taps Play, and then reads the
 * game's text font and the HUD label style's font. Each test runs it under a Robolectric locale
 * qualifier and expects the same path all three times.
 */
package jl.the.acesup;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public final class LocaleTest {

    /**
     * Fonts are compared by the asset path they were loaded from, not as objects.
     */
    private static String file(BitmapFont font) {
        return font.getData().fontFile.path();
    }

    /** The fonts of the menu, then of the game's text and of its HUD. */
    private static String[] fonts() {
        final Device device = Device.launch();
        device.settle();
        final Object menu = Reflect.get(device.current(), "menu");
        final String menuFont = file(((Label) Reflect.get(menu, "playLabel")).getStyle().font);
        // This is the menu's Play spot, the same one Board taps to start a game.
        device.tap(540, 1553);
        return new String[]{menuFont, file((BitmapFont) Reflect.get(device.game().cg, "text")),
                file(((Label.LabelStyle) Reflect.get(device.game().hud, "ls")).font)};
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void japanPicksTheJapaneseFont() {
        for (String font : fonts()) {
            assertEquals("font/jp2.fnt", font);
        }
    }

    @Test
    @Config(qualifiers = "ru-rRU")
    public void russiaPicksTheRussianFont() {
        for (String font : fonts()) {
            assertEquals("font/ru2.fnt", font);
        }
    }

    /**
     * No qualifier is set, so Robolectric's default locale applies.
     */
    @Test
    public void otherCountriesPickTheDefaultFont() {
        for (String font : fonts()) {
            assertEquals("font/acesUp.fnt", font);
        }
    }
}
