/*
 * Tests the app start from SplashActivity to the main screen. The first test reads remote config
 * from a file through FirebaseRemoteConfig.FILE_PROPERTY, waits for the settings task to write the
 * protocol-0 placeholders, and checks that the first-run timer opens MainActivity2. The second
 * checks the fallback timer when the open ad never finishes, and the third checks the toast when
 * another VPN network is active. tearDown clears the property and takes a foregrounded splash back
 * to the background, because ProcessLifecycleOwner outlives each test's application.
 */
package com.helalik.italy.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.preference.PreferenceManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.utils.MyApplication;
import com.utils.SplashActivity;
import com.valtavo.MainActivity2;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/** The app start from the launcher to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;
    /**
     * Set only by the first test, so tearDown can pause and stop it.
     */
    private ActivityController<SplashActivity> foreground;

    @Before
    public void setUp() {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
        if (foreground != null) {
            // the process lifecycle outlives this test's application: leave the foreground again
            foreground.pause().stop();
            TestSupport.run(1000);
        }
        TestSupport.reset();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void remoteConfigIsStoredSettingsRunAndTheTimerOpensTheMainScreen() throws Exception {
        // The remote file holds values for the keys italy, srv, hash and bke. italy carries a
        // Base64 main config, and bke is left empty.
        String mainStr = TestSupport.b64("{\"lang\":\"fa\",\"AType\":\"4\"}");
        File config = File.createTempFile("remote", ".json");
        Files.write(config.toPath(), ("{\"italy\":\"" + mainStr + "\",\"srv\":\"c3J2\",\"hash\":\"aGFzaA==\",\"bke\":\"\"}").getBytes());
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, config.getPath());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // A stored bke of "old" shows that an empty remote value does not overwrite what is
        // stored.
        prefs.edit().putString("bke", "old").commit();

        // The startup provider is created before the splash is built, and the splash then brings
        // the process lifecycle to RESUMED.
        TestSupport.createStartupProvider();
        foreground = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = foreground.get();
        assertEquals("the process lifecycle runs, so MyApplication.onStart hears of the foreground",
                Lifecycle.State.RESUMED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        // the settings task of this start writes the protocol-0 placeholders (high-filtered by default)
        TestSupport.waitFor(() -> prefs.getInt("config_count", 0) == 7);
        assertEquals(mainStr, prefs.getString("mainStr", ""));
        assertEquals("c3J2", prefs.getString("srv", ""));
        assertEquals("aGFzaA==", prefs.getString("hash", ""));
        assertEquals("an empty remote value keeps the stored one", "old", prefs.getString("bke", ""));
        // The start caches one try per placeholder server, which gives 7 items.
        assertEquals("one try per placeholder server", 7, MyApplication.cachedItems.size());

        // The first run waits 10 s. Nothing has started after 9 s, and the main screen has opened
        // after 10.5 s.
        TestSupport.run(9000);
        assertNull("the first run waits 10 s", nextStarted());
        TestSupport.run(1500);
        assertEquals(MainActivity2.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aStuckAdFlowStillOpensTheMainScreenFiveSecondsLater() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // firstRunC false and RunN 1 describe a later launch, and the splash raises RunN to 2.
        prefs.edit().putBoolean("firstRunC", false).putInt("RunN", 1).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("each launch is counted", 2, prefs.getInt("RunN", 0));
        ((MyApplication) app).openAdManager.isShowing = true;
        TestSupport.run(7500);
        assertNull(nextStarted());
        TestSupport.run(5000);
        assertEquals(MainActivity2.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anotherVpnOnTheDeviceIsReported() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Builds a network with VPN transport and without NOT_VPN, and makes it the only network
        // the connectivity manager knows.
        Network vpn = ShadowNetwork.newInstance(77);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(caps).removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).addNetwork(vpn, cm.getActiveNetworkInfo());
        shadowOf(cm).setNetworkCapabilities(vpn, caps);

        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash is expected to show the vpn_launched toast when it sees that network.
        assertEquals(app.getString(R.string.vpn_launched), ShadowToast.getTextOfLatestToast());
    }
}
