/*
 * Ad listener whose load and click callbacks do nothing; a failed load is only passed on to the
 * base AdListener.
 */
package app.vpn;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class AdEventListener extends AdListener {
    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);
    }
}
