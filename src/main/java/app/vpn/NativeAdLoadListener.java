/*
 * Stores each loaded native ad in AdManager's static field, replacing any earlier one.
 */
package app.vpn;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdLoadListener implements NativeAd.OnNativeAdLoadedListener {
    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        AdManager.nativeAd = nativeAd;
    }
}
