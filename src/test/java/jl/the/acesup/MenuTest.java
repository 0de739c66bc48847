/*
 * Drives the main menu of a freshly launched app, with one Device for each test. It covers the
 * banner and game view layout, Play before and after the assets load, and the card selection page.
 * It also covers the more-games link, with and without an app for market: links, and Quit. Menu
 * widgets are read by name from the current screen's menu object through Reflect.
 */
package jl.the.acesup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public final class MenuTest {

    private final Device device = Device.launch();

    private Object menu() {
        return Reflect.get(device.current(), "menu");
    }

    private Actor menuItem(String name) {
        return (Actor) Reflect.get(menu(), name);
    }

    private String playText() {
        return ((Label) menuItem("playLabel")).getText().toString();
    }

    @Test
    public void launchShowsBannerGameViewAndMenuThatPlaysOnceLoaded() {
        final ViewGroup adContainer = device.activity.findViewById(R.id.adContainer);
        assertTrue(adContainer.getChildAt(0) instanceof AdView);
        // The game view is the container's second child, after the banner, and fills the
        // container's height.
        assertSame(device.gameView, adContainer.getChildAt(1));
        assertTrue(device.gameView.getHeight() > 0);
        assertEquals(adContainer.getHeight(), device.gameView.getHeight());
        assertEquals("MainScreen", device.screen());
        // A positive width shows that text was laid out on the main screen by the first frame.
        assertTrue(((com.badlogic.gdx.graphics.g2d.GlyphLayout) Reflect.get(
                device.current(), "glyphLayout")).width > 0);

        // Before settle() the assets are still loading, and tapping Play keeps the menu up.
        assertEquals("Loading...", playText());
        device.tap(menuItem("stackPlayButton"));
        assertEquals("MainScreen", device.screen());

        device.settle();
        assertEquals("Play", playText());
    }

    @Test
    public void playShowsTheTableWithAnUndealtDeck() {
        device.settle();
        device.tap(540, 1553);
        assertEquals("PlayScreen", device.screen());
        final Object cardGame = device.game().cg;
        // The table starts with all 52 cards in the deck and nothing dealt.
        assertEquals(52, ((com.badlogic.gdx.utils.Array<?>) Reflect.get(cardGame, "deck")).size);
        for (String pile : new String[]{"row1", "row2", "row3", "row4", "discardPile"}) {
            assertEquals(0, ((com.badlogic.gdx.utils.Array<?>) Reflect.get(cardGame, pile)).size);
        }
    }

    @Test
    public void cardSelectionHighlightsThePickAndGoesBack() {
        device.settle();
        device.tap(menuItem("stackSelectionButton"));
        final Actor deck1 = menuItem("deck1Img");
        final Actor deck3 = menuItem("deck3Img");
        final Actor table2 = menuItem("table2Img");
        final Actor floor4 = menuItem("floor4Img");
        assertTrue(deck1.hasParent() && table2.hasParent() && floor4.hasParent());
        assertEquals(Color.GOLD, deck1.getColor());

        // Picking deck3 turns deck1 white, so one deck image is gold at a time; table2 and floor4
        // turn gold when picked.
        device.tap(deck3);
        device.tap(table2);
        device.tap(floor4);
        assertEquals(Color.GOLD, deck3.getColor());
        assertEquals(Color.WHITE, deck1.getColor());
        assertEquals(Color.GOLD, table2.getColor());
        assertEquals(Color.GOLD, floor4.getColor());

        device.tap(menuItem("stackMenuButton"));
        assertTrue(menuItem("stackPlayButton").hasParent());
        // After going back, deck1 is either detached or on no stage.
        assertTrue(!deck1.hasParent() || deck1.getStage() == null);
    }

    @Test
    public void moreGamesOpensTheWebStorePageWithoutAMarketApp() {
        device.settle();
        device.tap(540, 789);
        final Intent intent = device.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // No installed app takes market: links, so the store page opens as an http link; either of
        // two game ids is accepted.
        assertTrue(intent.getDataString(), intent.getDataString().matches(
                "http://play\\.google\\.com/store/apps/details\\?id=jl\\.the\\.(crazyeights|ninjarun)"));
    }

    @Test
    public void moreGamesOpensTheMarketWhereAnAppHandlesIt() throws Exception {
        // A made-up activity is registered with Robolectric's package manager to take ACTION_VIEW
        // market: intents in the default category, so the menu sends the market: link instead.
        final ComponentName market = new ComponentName("market.app", "market.app.Details");
        shadowOf(device.activity.getPackageManager()).addActivityIfNotPresent(market);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("market");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(device.activity.getPackageManager()).addIntentFilterForActivity(market, filter);
        device.settle();
        device.tap(540, 789);
        assertTrue(device.nextStartedActivity().getDataString().matches(
                "market://details\\?id=jl\\.the\\.(crazyeights|ninjarun)"));
    }

    @Test
    public void quitFinishesTheAppWithItsToast() {
        device.settle();
        // Device.frames() sees the activity finishing and closes it, so the activity is destroyed
        // by the time tap() returns.
        device.tap(540, 407);
        assertEquals("finished", device.screen());
        assertTrue(device.activity.isDestroyed());
        assertEquals(device.activity.getString(R.string.infoText_Quit), device.latestToast());
    }
}
