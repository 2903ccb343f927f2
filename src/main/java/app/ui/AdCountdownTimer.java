/*
 * Waits for an ad to become available, checking once per second, and then fills the activity's ad
 * container. Each tick reads the shared AdManager state. As soon as a native ad exists or the ad
 * type is not 4, the tick runs onFinish itself and cancels the timer, and onFinish also runs if
 * the countdown expires. onFinish builds a native ad view when one is loaded and otherwise falls
 * back to a MyAdView.
 */
package app.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.vpn.AdManager;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.helalik.italy.vpn.R;
import com.utils.MyAdView;
import com.utils.MyApplication;
import com.valtavo.MainActivity2;

public final class AdCountdownTimer extends CountDownTimer {
    public final MainActivity2 activity;

    public AdCountdownTimer(MainActivity2 activity, long millisInFuture) {
        // Ticks arrive every 1000 ms until millisInFuture has elapsed.
        super(millisInFuture, 1000);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        NativeAd nativeAd = AdManager.nativeAd;
        if (nativeAd != null) {
            ViewGroup container = this.activity.adContainer;
            // The view is inflated with no parent, so it takes its layout params from the
            // container when added; the inflater comes from MyApplication.mainActivity, not from
            // this activity.
            NativeAdView nativeAdView = (NativeAdView) ((LayoutInflater) MyApplication.mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.native_ad_layout, null);
            TextView textView = nativeAdView.findViewById(R.id.ad_headline);
            textView.setText(nativeAd.getHeadline());
            nativeAdView.setHeadlineView(textView);
            // An ad may have no icon; the resulting exception is swallowed, and the icon view is
            // then left unregistered while the rest of the ad still shows.
            try {
                ImageView imageView = nativeAdView.findViewById(R.id.ad_app_icon);
                imageView.setImageDrawable(nativeAd.getIcon().getDrawable());
                nativeAdView.setIconView(imageView);
            } catch (Exception unused) {
            }
            MediaView mediaView = nativeAdView.findViewById(R.id.ad_media);
            mediaView.setMediaContent(nativeAd.getMediaContent());
            mediaView.setImageScaleType(ImageView.ScaleType.FIT_XY);
            nativeAdView.setMediaView(mediaView);
            Button button = nativeAdView.findViewById(R.id.ad_call_to_action);
            button.setText(nativeAd.getCallToAction());
            nativeAdView.setCallToActionView(button);
            // Clearing the container first keeps only one ad view in it.
            container.removeAllViews();
            container.addView(nativeAdView);
            return;
        }
        // Reached when no native ad is loaded; a failure to add the fallback view is only logged.
        try {
            this.activity.adContainer.removeAllViews();
            this.activity.adContainer.addView(new MyAdView(this.activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Stop waiting once a native ad has loaded or another ad type is in use
        if (AdManager.nativeAd != null || AdManager.getAdType() != 4) {
            // onFinish is called directly and then cancel, so the container is filled early and
            // the timer's own onFinish does not run again later.
            onFinish();
            cancel();
        }

    }
}
