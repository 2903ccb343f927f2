/*
 * Robolectric tests of the interstitial, app-open and native ad flows. AdManager and the app keep
 * ads and the main activity in static fields, so TestSupport resets them before and after each
 * test. The fake ads record the callback they are given and the activity they are shown on. A test
 * can then play the dismissal itself and check that the pending action or completion runs only at
 * that point.
 */
package com.helalik.italy.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import app.vpn.AdLoadCallback;
import app.vpn.AdManager;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.utils.MyAdView;
import com.utils.MyApplication;
import com.utils.SplashActivity;
import com.valtavo.MainActivity2;
import de.blinkt.openvpn.OpenVpnApi;
import de.blinkt.openvpn.core.VpnStatus;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad flows, with the stand-in's "no fill" and with ads that the test hands in itself. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The Robolectric application cast to MyApplication; the tests reach the app-open flow through
     * its openAdManager.
     */
    private MyApplication app;
    /**
     * Activities that fake ads were shown on, in order; the tests read index 0.
     */
    private final List<Activity> shownOn = new ArrayList<>();
    /**
     * The last FullScreenContentCallback handed to a fake ad; both the interstitial and the
     * app-open fakes store it here, and a test calls it to play a dismissal.
     */
    private FullScreenContentCallback callback;

    @Before
    public void setUp() {
        TestSupport.reset();
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    /**
     * Overrides only callback storage and show, so no real ad content is needed.
     */
    private class TestInterstitial extends InterstitialAd {
        @Override public void setFullScreenContentCallback(FullScreenContentCallback c) { callback = c; }
        @Override public void show(Activity activity) { shownOn.add(activity); }
    }

    @Test
    public void withNoFillEveryFlowGoesOnToItsFallback() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        SplashActivity.loadAds(splash);
        // Queued work is let run before checking that neither an interstitial nor a native ad was
        // stored.
        TestSupport.run(100);
        assertNull(AdManager.interstitialAd);
        assertNull(AdManager.nativeAd);

        app.openAdManager.loadAd(app);
        // The loading flag is set right after loadAd and is expected to be cleared once the queued
        // work has run.
        assertTrue(app.openAdManager.isLoading);
        TestSupport.run(100);
        assertFalse(app.openAdManager.isLoading);
        assertFalse(app.openAdManager.isAdAvailable());
        final boolean[] completed = {false};
        SplashActivity.startDelay = 0;
        app.openAdManager.isShowing = false;
        // No TestSupport.run follows this call, so the assertion expects the completion to run
        // synchronously when no ad is available.
        app.openAdManager.showAdIfAvailable(splash, () -> completed[0] = true);
        assertTrue("without an ad the splash goes on at once", completed[0]);

        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        OpenVpnApi.startVpn(app, ServersTest.CONFIG, "Italy", "u", "p");
        // The VPN was started just before; the assertion expects action 400 to leave it inactive
        // at once when no interstitial is held.
        AdManager.showInterstitial(400);
        assertFalse("no interstitial: the action runs at once", VpnStatus.isVPNActive());
        TestSupport.run(6500);
        // After the wait, the first child of the ad container is expected to be the promo banner
        // view.
        assertTrue("no native ad: the promo banner", main.adContainer.getChildAt(0) instanceof MyAdView);
    }

    @Test
    public void aLoadedInterstitialIsShownAndItsDismissalRunsThePendingAction() throws Exception {
        Robolectric.buildActivity(MainActivity2.class).setup();
        OpenVpnApi.startVpn(app, ServersTest.CONFIG, "Italy", "u", "p");
        // Passing a fake through AdLoadCallback stores it in AdManager.interstitialAd and records
        // its callback here.
        new AdLoadCallback().onAdLoaded(new TestInterstitial());

        AdManager.showInterstitial(400);
        // The ad is expected on MyApplication.mainActivity, the activity set up at the start of
        // this test.
        assertSame(MyApplication.mainActivity, shownOn.get(0));
        assertTrue("the action waits for the ad", VpnStatus.isVPNActive());
        // Dismissal is what runs the pending action; afterwards the VPN is inactive and the
        // interstitial slot is empty.
        callback.onAdDismissedFullScreenContent();
        assertFalse(VpnStatus.isVPNActive());
        assertNull(AdManager.interstitialAd);
    }

    @Test
    public void aLoadedAppOpenAdIsShownAndItsDismissalCompletesTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        final int[] completed = {0};
        app.openAdManager.appOpenAd = new AppOpenAd() {
            @Override public void setFullScreenContentCallback(FullScreenContentCallback c) { callback = c; }
            @Override public void show(Activity activity) { shownOn.add(activity); }
        };
        // The load time is set to the current time together with the fake ad before showing.
        app.openAdManager.loadTime = new Date().getTime();
        Robolectric.buildActivity(Activity.class).create().destroy();
        SplashActivity.startDelay = 0;
        app.openAdManager.showAdIfAvailable(splash, () -> completed[0]++);
        assertSame(splash, shownOn.get(0));
        // The completion count stays 0 while the ad is up and becomes 1 only on dismissal, after
        // which the manager no longer holds the ad.
        assertEquals(0, completed[0]);
        callback.onAdDismissedFullScreenContent();
        assertEquals(1, completed[0]);
        assertNull(app.openAdManager.appOpenAd);
    }

    @Test
    public void aLoadedNativeAdFillsTheMainScreensAdContainer() throws Exception {
        final Drawable image = new ColorDrawable(0xFF00FF00);
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        AdManager.nativeAd = new NativeAd() {
            @Override public String getHeadline() { return "Native headline"; }
            // A null icon checks that the native view is still built without one.
            @Override public Image getIcon() { return null; }
            @Override public MediaContent getMediaContent() { return () -> image; }
            @Override public String getCallToAction() { return "Open"; }
        };
        // After the wait, the container's first child is cast to NativeAdView, and its headline
        // and call-to-action texts must match the fake's values.
        TestSupport.run(1100);
        NativeAdView view = (NativeAdView) main.adContainer.getChildAt(0);
        assertEquals("Native headline", ((TextView) view.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Open", ((TextView) view.findViewById(R.id.ad_call_to_action)).getText().toString());
    }
}
