// Stand-in for the ad SDK's banner view (the ad service is not rebuilt): an empty ViewGroup, so
// it takes no room in the layout, and no ad ever loads into it.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No ad is served here, so the listener is never told that one loaded. */
    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
