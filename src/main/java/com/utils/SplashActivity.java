/*
 * Shows the launch screen and starts the app's background setup. onCreate starts a Remote Config
 * fetch handled by RemoteConfigListener, a consent-info request, the MySetting2 task and a
 * SplashTimer built with the delay in milliseconds. On every 150th launch it also sends a Volley
 * request whose reply goes to BackendUrlResponseListener. Debuggable builds first get fixed ad ids
 * written to preferences. loadAds, a static method taking this activity, initialises AdManager and
 * starts native and interstitial loads. openMainActivity starts MainActivity2 and finishes the
 * splash.
 */
package com.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.common.wrappers.Wrappers;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.helalik.italy.vpn.R;
import com.valtavo.MainActivity2;

import java.util.ArrayList;

import app.vpn.AdEventListener;
import app.vpn.AdLoadCallback;
import app.vpn.AdManager;
import app.vpn.BackendUrlResponseListener;
import app.vpn.ConsentInfoFailureListener;
import app.vpn.ConsentInfoSuccessListener;
import app.vpn.NativeAdLoadListener;
import app.vpn.PrefsKt;
import app.vpn.PromoHelper;
import app.vpn.VolleyErrorLogger;

public class SplashActivity extends AppCompatActivity {

    public TextView statusText;
    /**
     * This copy is set from delaySeconds before the first-run check can raise it, so it holds 7.
     */
    public static long startDelay;
    /**
     * Seconds before moving on: 7 normally, 10 on the first launch.
     */
    public long delaySeconds = 7;
    public boolean launched;
    public ConsentInformation consentInformation;
    public ConsentForm consentForm;
    public static final int MODE_NONE = 0;
    public boolean destroyed;
    public SplashTimer timer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        startDelay = delaySeconds;
        destroyed = false;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new RemoteConfigListener(mFirebaseRemoteConfig));


        launched = false;

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                new ConsentInfoSuccessListener(this),
                new ConsentInfoFailureListener(this));

        statusText = findViewById(R.id.TextView2);

        // Mirrors MySetting2.enableTestAds and also sets the five Mode preferences to 0.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            final Context context = getApplicationContext();
            try {
                ApplicationInfo app = Wrappers.packageManager(context).getApplicationInfo(getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
                app.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", "ca-app-pub-3940256099942544~3347511713");
            } catch (Exception ie){
                ie.printStackTrace();
            }
            try {
                ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                app.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", "ca-app-pub-3940256099942544~3347511713");
                MobileAds.initialize(context.getApplicationContext());
            } catch (PackageManager.NameNotFoundException ie){
                ie.printStackTrace();
            }
            SharedPreferences settings2 = PreferenceManager.getDefaultSharedPreferences(context);
            settings2.edit().putInt("AType", 4).commit();
            settings2.edit().putString("AId", "ca-app-pub-3940256099942544~3347511713").commit();
            PrefsKt.putStringAndGetEditor(PrefsKt.putStringAndGetEditor(PrefsKt.putStringAndGetEditor(PrefsKt.putStringAndGetEditor(PrefsKt.putStringAndGetEditor(PrefsKt.putStringAndGetEditor(PrefsKt.putStringAndGetEditor(PrefsKt.putStringAndGetEditor(PrefsKt.putStringAndGetEditor(PrefsKt.putStringAndGetEditor(settings2.edit(), "ABanner", "ca-app-pub-3940256099942544/6300978111", settings2), "AInterstitial", "ca-app-pub-3940256099942544/1033173712", settings2), "ANative", "ca-app-pub-3940256099942544/2247696110", settings2), "AAppOpen", "ca-app-pub-3940256099942544/3419835294", settings2), "ARewarded", "ca-app-pub-3940256099942544/5224354917", settings2), "ABanner2", "ca-app-pub-3940256099942544/6300978111", settings2), "AInterstitial2", "ca-app-pub-3940256099942544/1033173712", settings2), "ANative2", "ca-app-pub-3940256099942544/2247696110", settings2), "AAppOpen2", "ca-app-pub-3940256099942544/3419835294", settings2), "ARewarded2", "ca-app-pub-3940256099942544/5224354917", settings2).putInt("AInt", 1).commit();
            settings2.edit().putInt("ABan", 1).commit();
            settings2.edit().putInt("ANat", 1).commit();
            settings2.edit().putInt("AApp", 1).commit();
            settings2.edit().putInt("ARew", 1).commit();

            settings2.edit().putInt("ModeBanner", 0).commit();
            settings2.edit().putInt("ModeNativeMain", 0).commit();
            settings2.edit().putInt("ModeNative", 0).commit();
            settings2.edit().putInt("ModeAppOpen", 0).commit();
            settings2.edit().putInt("ModeRewarded", 0).commit();
        }

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

        // Warn when a foreign VPN is already active
        if (!PromoHelper.isVpnRunning(this)) {
            boolean vpnInUse = false;
            try {
                ConnectivityManager cm =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                Network[] allnet = cm.getAllNetworks();

                if (allnet != null) {
                    for (int i = 0; i < allnet.length; i++) {
                        NetworkCapabilities caps = cm.getNetworkCapabilities(allnet[i]);

                        // A network counts as a VPN when it has the VPN transport and lacks
                        // NOT_VPN. If getNetworkCapabilities returns null for a network that has
                        // gone, the catch treats that as no VPN. The outer check skips this scan
                        // when PromoHelper reports its own VPN running.
                        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                                && !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)) {
                            vpnInUse = true;
                            break;
                        }
                    }

                }
            } catch (Exception ex) {
                vpnInUse = false;
            }

            if (vpnInUse) {
                Toast.makeText(this, getString(R.string.vpn_launched), Toast.LENGTH_LONG).show();
            }
        }

        MyApplication app = MyApplication.instance;
        MyApplication.cachedItems = (ArrayList) app.shuffledIndices(app.retryLimit);

        new MySetting2(this).execute("");

        boolean firstRun = settings.getBoolean("firstRunC", true);

        // firstRunC is cleared at once, so only the first launch gets the longer delay, even if
        // the app closes during the splash.
        if (firstRun) {
            delaySeconds = 10;
            settings.edit().putBoolean("firstRunC", false).commit();
        }

        // The timer takes milliseconds, so it gets 7000 or 10000.
        timer = new SplashTimer(this, delaySeconds*1000);
        timer.start();

        final String requestUrl = new String(Base64.decode("aHR0cHM6Ly9yYXcuZ2l0aHVidXNlcmNvbnRlbnQuY29tL2FwcG9uYm9hcmQyMDE5L2FwaS9tYXN0ZXIvbGltYXVybHMudHh0", Base64.DEFAULT));

        int runCount = settings.getInt("RunN", 0);

        // "RunN" counts launches, so the backend address is asked for on every 150th launch.
        if(runCount % 150 == 0){
            RequestQueue queue = Volley.newRequestQueue(this);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, requestUrl,
                    new BackendUrlResponseListener(this), new VolleyErrorLogger());
            // 5000 ms timeout, no retries and backoff multiplier 1, so a failure reaches
            // VolleyErrorLogger once.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1));
            queue.add(stringRequest);
        }
        // The counter is written after the check, so launch 1 reads 0 and sends the request, then
        // launches 151, 301 and so on.
        settings.edit().putInt("RunN", runCount + 1).commit();
    }


    /**
     * Initialises ads and loads the native and interstitial ads. All failures are ignored.
     */
    public static void loadAds(SplashActivity ctx) {
        AdManager.initAds(ctx);

        try {
            AdManager.nativeAd = null;

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MyApplication.instance);

            // These values apply only when the matching preference has no entry.
            String nativeId = "YOUR_NATIVE_AD_UNIT_ID";
            String nativeId2 = "YOUR_NATIVE_AD_UNIT_ID_2";

            nativeId = settings.getString("ANative", nativeId);
            nativeId2 = settings.getString("ANative2", nativeId2);

            // The second native id is used only when high-filtered and PromoHelper reports a VPN
            // running. An id that is empty after trimming skips the native load.
            if (MyApplication.instance.isHighFiltered()) {
                if (PromoHelper.isVpnRunning(MyApplication.instance)) {
                    nativeId = nativeId2;
                }
            }

            nativeId = nativeId.trim();

            if (!nativeId.equals("")) {
                AdLoader adLoader = new AdLoader.Builder(MyApplication.instance, nativeId).withAdListener(new AdEventListener()).forNativeAd(new NativeAdLoadListener()).build();

                AdRequest adRequest = new AdRequest.Builder().build();
                adLoader.loadAd(adRequest);
            }
        } catch (Exception ie) {

        }

        try {

            int adType = AdManager.getAdType();
            String gInterstitialId = AdManager.getInterstitialId();

            // The interstitial is requested only for ad type 4, with a non-empty id, and when
            // AdManager holds none. The result goes to AdLoadCallback.
            if (adType == 4) {

                if (!gInterstitialId.equals("")) {
                    if (AdManager.interstitialAd == null) {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        AdLoadCallback loadCallback = new AdLoadCallback();
                        InterstitialAd.load(ctx, gInterstitialId, adRequest, loadCallback);
                    }
                }
            }

        }
        catch(Exception ie){

        }

    }



    /**
     * Nothing in this class sets launched to true; when it is true, the start is skipped. finish
     * removes the splash from the back stack.
     */
    public final void openMainActivity() {
        if (!launched) {

            Intent intent = new Intent(this, MainActivity2.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        destroyed = true;
        // Cancelling the timer stops its countdown once the activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }

}
