package app.vpn;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps a loaded interstitial in AdManager; when it is dismissed or fails to show, the pending
 * action runs. A failed load clears it.
 */
public final class AdLoadCallback extends InterstitialAdLoadCallback {
    @Override
    public void onAdLoaded(InterstitialAd ad) {
        // Kept in AdManager's static field so that AdManager can show it later.
        AdManager.interstitialAd = ad;
        // Both ends of the ad run the pending action, so an ad that can't be shown doesn't swallow
        // it.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                AdManager.handleAction();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                AdManager.handleAction();
            }
        });
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Cleared so that an ad from an earlier load isn't shown after this load fails.
        AdManager.interstitialAd = null;
    }
}
