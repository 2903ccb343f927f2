// Stand-in for the Google Mobile Ads SDK entry point (not served by Maven Central): there is no ad
// server here, so initializing has nothing to do.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
