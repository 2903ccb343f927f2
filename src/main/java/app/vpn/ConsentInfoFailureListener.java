/*
 * Failure half of the consent-update callback pair: the FormError is ignored and the splash
 * activity given at construction goes straight on to SplashActivity.loadAds.
 */
package app.vpn;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.utils.SplashActivity;

/**
 * A failed consent update still lets the ads load.
 */
public final class ConsentInfoFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final SplashActivity activity;

    public ConsentInfoFailureListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        SplashActivity.loadAds(activity);
    }
}
