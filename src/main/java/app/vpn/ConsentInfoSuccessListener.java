/*
 * Success half of the consent-update callbacks: it reads the splash activity's consentInformation
 * and goes on to SplashActivity.loadAds in every branch, at once when no form is needed, after the
 * form is dismissed, or when the form fails to load.
 */
package app.vpn;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.utils.SplashActivity;

/**
 * When consent is required and a form is available, loads and shows it; ads are loaded after
 * that, or at once when no form is needed.
 */
public final class ConsentInfoSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final SplashActivity activity;

    public ConsentInfoSuccessListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        ConsentInformation info = activity.consentInformation;
        // A form is shown only when both hold; for example, an available form whose status is not
        // REQUIRED skips straight to loadAds.
        if (!info.isConsentFormAvailable()
                || info.getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED) {
            SplashActivity.loadAds(activity);
            return;
        }
        UserMessagingPlatform.loadConsentForm(activity, new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
            @Override
            public void onConsentFormLoadSuccess(ConsentForm form) {
                // The loaded form is stored on the activity before it is shown.
                activity.consentForm = form;
                form.show(activity, new ConsentForm.OnConsentFormDismissedListener() {
                    @Override
                    public void onConsentFormDismissed(FormError formError) {
                        // The dismissal error is not checked, so ads load whether the form ended
                        // normally or with an error.
                        SplashActivity.loadAds(activity);
                    }
                });
            }
        }, new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
            @Override
            public void onConsentFormLoadFailure(FormError formError) {
                SplashActivity.loadAds(activity);
            }
        });
    }
}
