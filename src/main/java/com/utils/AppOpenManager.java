/*
 * Holds an app-open ad and follows which activity is current through activity callbacks, setting
 * it when an activity starts or resumes and clearing it when one is destroyed. On the process
 * ON_START event, which arrives through the generated lifecycle adapter, onStart either attaches
 * an AppOpenCallback to the held ad or calls loadAd. The static isShowingAd flag is shared by
 * every instance, and onStart reads it to choose its branch.
 */
package com.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.vpn.AppOpenCallback;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public Activity currentActivity;
    /**
     * Static, so one value is shared by every instance; when it is true, onStart skips attaching a
     * callback and calls loadAd instead.
     */
    public static boolean isShowingAd = false;

    public void loadAd() {
        // Returns early while an ad is held, so this method never replaces an existing ad.
        if (appOpenAd != null) {
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                // Once an ad is stored here, the next onStart takes the branch that attaches the
                // full-screen callback.
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }
        };

        AdRequest request = new AdRequest.Builder().build();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!isShowingAd) {
            if (appOpenAd != null) {
                // The callback gets this manager so it can reach the manager's fields.
                AppOpenCallback fullScreenContentCallback = new AppOpenCallback(this);
                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            } else {
                loadAd();
            }
        } else {
            loadAd();
        }
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Set on both start and resume, so it points at the most recently shown activity.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared on any destroy, so it can be null until another activity starts.
        currentActivity = null;
    }

}
