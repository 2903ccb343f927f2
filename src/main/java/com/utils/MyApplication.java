/*
 * The application entry point. It sets a WebView data directory suffix for secondary processes,
 * registers for activity and process lifecycle callbacks, starts ads when an app id exists, and
 * opens the ad database. It also initializes Firebase with topic subscriptions and a remote config
 * interval. The inner AppOpenAdManager holds at most one app-open ad. When the whole process comes
 * to the foreground, onStart asks it to show that ad on currentActivity. currentActivity is
 * tracked by the activity callbacks and is cleared when an activity is destroyed.
 */
package com.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.valtavo.MainActivity2;

import core.BaseApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import app.vpn.AdDatabaseHelper;
import app.vpn.AdManager;
import app.vpn.PromoHelper;

public class MyApplication extends BaseApplication implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    /**
     * Static and shared with MyAdView, and it stays null if the helper failed to open it.
     */
    public static SQLiteDatabase database;
    public AppOpenAdManager openAdManager;
    public Activity currentActivity;
    /**
     * Set first in onCreate, because the AppOpenAdManager constructor and isHighFiltered both read
     * it.
     */
    public static MyApplication instance;
    public int maxRetries = 8;
    public int retryLimit = 7;

    public static MainActivity2 mainActivity;
    public static ArrayList cachedItems;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = Application.getProcessName();
            // From API 28, processes cannot share one WebView data directory, so each secondary
            // process gets its own suffix.
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // 注册Activity生命周期回调
        registerActivityLifecycleCallbacks(this);


        // Ads are only initialized when AdManager reports a non-empty app id.
        if(!AdManager.getAppId().equals("")) {
            AdManager.initAds(this);
        }

        // The process observer receives onStart each time the app as a whole comes to the
        // foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        openAdManager = new AppOpenAdManager();


        try {
            // If this fails, database stays null and banners are hidden.
            database = new AdDatabaseHelper(this).getWritableDatabase();
        } catch (Exception ignored) {
        }

        try {
            FirebaseApp.initializeApp(this);
        } catch (Exception ignored) {
        }

        try {
            FirebaseMessaging.getInstance().subscribeToTopic("all");
            // The topic is the package name with dots turned into underscores, so "a.b.c" becomes
            // "a_b_c".
            FirebaseMessaging.getInstance().subscribeToTopic(getPackageName().replace(".", "_"));
            FirebaseMessaging.getInstance().subscribeToTopic("utils");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Remote config values are fetched at most once every 3600 seconds.
            FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build());
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // While an ad is showing, its full-screen activity is not recorded, so currentActivity
        // stays on the app's own screen.
        if (!openAdManager.isShowing)
            currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    // Called when an activity is destroyed
    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // A destroyed activity can no longer show an ad; the next started activity takes its place.
        currentActivity = null;
    }

    /**
     * Holds at most one loaded app-open ad, along with flags that stop overlapping loads or shows.
     */
    public final class AppOpenAdManager {

        public AppOpenAd appOpenAd = null;
        public final String adUnitId;
        public boolean isLoading = false;
        public boolean isShowing = false;
        public long loadTime = 0;

        public AppOpenAdManager() {
            SharedPreferences sharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(instance);
            // When the high filter is on and the VPN is running, the second ad unit key replaces
            // the first.
            String adUnit = sharedPreferences.getString("AAppOpen", "YOUR_APP_OPEN_AD_UNIT_ID");
            if (MyApplication.instance.isHighFiltered() == true) {
                if (PromoHelper.isVpnRunning(instance) == true) {
                    adUnit = sharedPreferences.getString("AAppOpen2", "YOUR_APP_OPEN_AD_UNIT_ID_2");
                }
            }
            this.adUnitId = adUnit.trim();
        }

        public boolean isAdAvailable() {
            // An ad counts as fresh for 1000 * 60 * 60 * 4 = 14,400,000 ms, which is four hours
            // after loadTime.
            boolean dateDifference =
                    (new Date().getTime() - this.loadTime)
                            < (1000L * 60 * 60 * 4);
            return appOpenAd != null && dateDifference;
        }

        public void loadAd(Context context) {
            // Skips the request while one is already in flight or a fresh ad is held.
            if (isLoading || isAdAvailable()) {
                return;
            }

            isLoading = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(context, adUnitId, request, new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull AppOpenAd ad) {
                    appOpenAd = ad;
                    isLoading = false;
                    // The load time is recorded here so that isAdAvailable can measure the ad's
                    // age.
                    loadTime = (new Date()).getTime();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    isLoading = false;
                }
            });
        }

        public void showAdIfAvailable(
                @NonNull final Activity activity, @NonNull final OnAdCompleteListener onAdCompleteListener) {
            if (isShowing) {
                return;
            }
            // With a non-zero splash delay it returns without calling the listener.
            if (SplashActivity.startDelay != 0L) {
                return;
            }
            // With no fresh ad, the listener is told at once so the caller can go on, and a load
            // is started for next time.
            if (!isAdAvailable()) {
                onAdCompleteListener.onComplete();
                this.loadAd(activity);
                return;
            }

            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The ad is dropped after it is dismissed, a new one is loaded, and
                            // the caller is told that the show is over.
                            AppOpenAdManager.this.appOpenAd = null;
                            AppOpenAdManager.this.isShowing = false;
                            onAdCompleteListener.onComplete();
                            AppOpenAdManager.this.loadAd(activity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            AppOpenAdManager.this.appOpenAd = null;
                            AppOpenAdManager.this.isShowing = false;
                            onAdCompleteListener.onComplete();
                            AppOpenAdManager.this.loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }
                    });

            // The flag is set before show, so repeat calls and onActivityStarted already see it.
            isShowing = true;
            appOpenAd.show(activity);
        }
    }



    /**
     * An explicit "isHighFiltered" value takes precedence, then "isHighFilteredDefault", then
     * true.
     */
    public boolean isHighFiltered() {
        return PreferenceManager.getDefaultSharedPreferences(instance).getBoolean(
                "isHighFiltered", PreferenceManager.getDefaultSharedPreferences(instance).getBoolean("isHighFilteredDefault", true));
    }

    public void setHighFiltered(boolean isHigh) {
        // Only the default key is written, so a stored "isHighFiltered" value still overrides it;
        // commit writes synchronously.
        PreferenceManager.getDefaultSharedPreferences(instance).edit().putBoolean("isHighFilteredDefault", isHigh).commit();
    }

    /**
     * Draws each index from 0 to capacity-1 once at random; for capacity 3 it might return [2, 0,
     * 1], and a capacity of 0 or less returns an empty list.
     */
    public List<Integer> shuffledIndices(int capacity) {
        ArrayList<Integer> numbers = new ArrayList<Integer>();
        for (int i=0; i<capacity; i++) {
            numbers.add(i);
        }
        ArrayList<Integer> shuffled = new ArrayList<Integer>();
        for (int i=0; i<capacity; i++) {
            int ind = new Random().nextInt(numbers.size());
            shuffled.add(numbers.get(ind));
            numbers.remove(ind);
        }
        return shuffled;
    }

    public interface OnAdCompleteListener {
        void onComplete();
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        // The ad is shown on the activity that started most recently and was not the ad itself.
        openAdManager.showAdIfAvailable(currentActivity, new NoOpSplashCallback());
    }

    @Override
    public void onTerminate() {
        try {
            if (database != null) {
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onTerminate();
    }

}
