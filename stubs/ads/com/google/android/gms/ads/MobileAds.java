// Stand-in for the ad SDK's entry point (the ad service is not rebuilt): there is nothing to
// initialize, since no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
