/*
 * Creates a smart-sized banner through the Google Mobile Ads SDK, requests an ad and places the
 * view first in the given container. resume, pause and destroy pass the host activity's lifecycle
 * on to the banner.
 */
package jl.the.acesup;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

final class AdManager {

    private final AdView adView;

    AdManager(final AndroidLauncher context, final ViewGroup adContainer) {
        MobileAds.initialize(context);
        adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("AD_UNIT_ID_PLACEHOLDER");
        adView.loadAd(new AdRequest.Builder().build());
        // Index 0 puts the banner ahead of the game view, which the launcher adds at index 1.
        adContainer.addView(adView, 0);
        adView.setAdListener(new AdListener() {
            @Override
            public final void onAdLoaded() {
                // The view may already be attached; adding it twice would throw
                if (adView.getParent() == null) {
                    adContainer.addView(adView, 0);
                }
            }
        });
    }

    final void resume() {
        adView.resume();
    }

    final void pause() {
        adView.pause();
    }

    final void destroy() {
        adView.destroy();
    }

}
