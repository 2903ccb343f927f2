/*
 * Decides, on each user action, whether to show a cached interstitial first, and runs the action
 * directly when no ad is shown. showInterstitial records the action code in shared static state,
 * and handleAction reads that code to connect, stop or reset the VPN, then drops the interstitial.
 * Ad ids and the ad type come from default shared preferences. initAds writes the app id into the
 * package metadata before starting the Mobile Ads SDK.
 */
package app.vpn;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.common.wrappers.Wrappers;
import com.utils.MyApplication;
import com.valtavo.MainActivity2;

public final class AdManager {
    /**
     * Counts calls to showInterstitial and works with the NumInterstitial preference to space out
     * promo fallbacks.
     */
    public static int adCounter;
    /**
     * Set by showInterstitial and read by handleAction: 10 connects, 400 stops the VPN, and 600
     * disconnects and resets the protocol.
     */
    public static int actionCode;
    public static InterstitialAd interstitialAd;
    public static NativeAd nativeAd;

    /**
     * Any other code does nothing except clear the cached interstitial. The ad is cleared in every
     * case, so showInterstitial falls back to handleAction until a new ad is assigned.
     */
    public static void handleAction() {
        int i = actionCode;
        try {
            if (i == 10) {
                MyApplication.mainActivity.connect();
            } else if (i == 400) {
                MyApplication.mainActivity.stopVpnConnection();
            } else if (i == 600) {
                MainActivity2 mainActivity = MyApplication.mainActivity;
                try {
                    mainActivity.disconnect();
                    mainActivity.stopVpnConnection();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The protocol is reset to 0 even if disconnecting threw, and the activity is
                // restarted only while it is active.
                mainActivity.preferences.edit().putInt("protocolType", 0).commit();
                if (mainActivity.isActive) {
                    mainActivity.restart();
                }
            }
        } catch (Exception ignored) {
        }
        try {
            interstitialAd = null;
        } catch (Exception ignored) {
        }
    }

    public static String getAppId() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.instance);
        String result = prefs.getString("AId", "YOUR_ADMOB_APP_ID");
        return result.trim();
    }

    public static String getInterstitialId() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.instance);
        String result = prefs.getString("AInterstitial", "YOUR_ADMOB_INTERSTITIAL_ID");
        // The second interstitial id is used only when the geo check flagged a highly filtered
        // country and the VPN is running.
        if (MyApplication.instance.isHighFiltered() && PromoHelper.isVpnRunning(MyApplication.instance)) {
            result = prefs.getString("AInterstitial2", "YOUR_ADMOB_INTERSTITIAL_ID_2");
        }
        return result.trim();
    }

    /**
     * Defaults to 4, the only type for which showInterstitial shows an interstitial.
     */
    public static int getAdType() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.instance).getInt("AType", 4);
    }

    public static void initAds(Context context) {
        String appId = getAppId();
        try {
            if (!appId.equals("")) {
                // The id is written once through the platform PackageManager and once through the
                // Play services wrapper. Each attempt is in its own try block, so one failing does
                // not prevent the other or the SDK initialization.
                Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                metaData.putString("com.google.android.gms.ads.APPLICATION_ID", appId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!appId.equals("")) {
                Bundle metaData = Wrappers.packageManager(context).getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                metaData.putString("com.google.android.gms.ads.APPLICATION_ID", appId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!appId.equals("")) {
                MobileAds.initialize(context.getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showInterstitial(int code) {
        actionCode = code;

        boolean shown;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.instance);
        try {
            int adType = getAdType();
            String id = getInterstitialId();
            // If any of these conditions holds, or show throws, the action runs immediately
            // instead of after an ad.
            if (adType != 4 || id.equals("") || AdManager.interstitialAd == null) {
                handleAction();
                shown = false;
            } else {
                MainActivity2 mainActivity = MyApplication.mainActivity;
                AdManager.interstitialAd.show(mainActivity);
                shown = true;
            }
        } catch (Exception ignored) {
            handleAction();
            shown = false;
        }
        // Without an interstitial, every "NumInterstitial"-th call shows a promo instead
        try {
            int adCode = prefs.getInt("NumInterstitial", 4);
            int result = AdManager.adCounter % adCode;
            // With NumInterstitial 4, the counter values 0, 4 and 8 trigger a promo when no ad was
            // shown; the counter advances on every call either way. A stored value of 0 throws on
            // the modulo, which is caught, so the counter stops advancing.
            if (!shown && result == 0) {
                PromoHelper.showRandomInterstitial(MyApplication.mainActivity);
            }
            AdManager.adCounter = AdManager.adCounter + 1;
        } catch (Exception ignored) {
        }
    }
}
