package app.vpn;

import android.preference.PreferenceManager;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.utils.MyAdView;

/**
 * Shows the banner once its page has loaded, and advances BannerId so the next banner rotates.
 */
public final class AdBannerWebViewClient extends WebViewClient {
    public final MyAdView adView;

    public AdBannerWebViewClient(MyAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The banner is made visible only once its page has finished, so a partly loaded page
        // isn't shown.
        adView.setVisibility(View.VISIBLE);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(adView.context);
        // An unset counter reads as 0, so the first finished page stores 1. commit() writes
        // synchronously before returning.
        prefs.edit().putInt("BannerId", prefs.getInt("BannerId", 0) + 1).commit();
    }
}
