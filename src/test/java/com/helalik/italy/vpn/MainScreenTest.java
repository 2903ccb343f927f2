/*
 * Robolectric tests that drive the main screen through its status text, server button, power
 * button, protocol menu and onActivityResult, and check the preferences, VPN state, toasts and
 * started activities that each step leaves behind. Each test seeds the default SharedPreferences
 * before open() builds the activity, because the screen reads them during setup. The protocol-0
 * tests also seed the cached try list and the delay-test URL. TestSupport.reset runs before and
 * after every test. TestSupport.run and waitFor let the background connect work advance before the
 * asserts read its results.
 */
package com.helalik.italy.vpn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Button;
import androidx.appcompat.app.AlertDialog;
import com.helalik.italy.vpn.viewmodel.MainViewModel;
import com.utils.MyApplication;
import com.valtavo.CountryActivity;
import com.valtavo.MainActivity2;
import de.blinkt.openvpn.core.VpnStatus;
import java.util.ArrayList;
import java.util.Arrays;
import libv2ray.V2RayCore;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main screen: connect, protocol 0, disconnect, the protocol switch and picker results. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Both fields are set again in setUp for every test, and prefs is the default preference file
     * that the screen code reads.
     */
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    /**
     * setup() takes the activity through create, start and resume. Clearing the started-activity
     * queue afterwards means later asserts only see what a click starts, not what the launch
     * itself started.
     */
    private MainActivity2 open() {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /**
     * statusText is a static view on MainActivity2, so this reads the status of the screen created
     * most recently.
     */
    private String status() {
        return MainActivity2.statusText.getText().toString();
    }

    /**
     * Stores one protocol-1 server at index 0 and selects it. commit() writes synchronously, so
     * the values are in place before open() reads them. The flag "it" and the city "Milan" give
     * the button text "Italy - Milan" that the first test expects.
     */
    private void protocol1Server(String link) {
        prefs.edit().putBoolean("isHighFilteredDefault", false).putInt("protocolType", 1).putInt("selected", 0)
                .putString("link0", link).putString("flag0", "it").putString("city0", "Milan").commit();
    }

    @Test
    public void mainScreenShowsStatusServerAndAsksForNotifications() {
        protocol1Server(ServersTest.CONFIG);
        MainActivity2 main = open();
        assertEquals(app.getString(R.string.Disconnected), status());
        assertEquals("Italy - Milan", ((Button) main.findViewById(R.id.server_button)).getText().toString());
        // Opening the screen is expected to show a dialog whose positive button requests
        // POST_NOTIFICATIONS.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click posts work to the main looper; idling it runs that work before the requested
        // permission is read.
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new String[]{"android.permission.POST_NOTIFICATIONS"},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);

        main.findViewById(R.id.server_button).performClick();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CountryActivity.class.getName(), picker.getComponent().getClassName());
    }

    @Test
    public void powerButtonConnectsTheSelectedServerAndDisconnectsWhenConnected() throws Exception {
        protocol1Server(ServersTest.CONFIG);
        MainActivity2 main = open();
        main.findViewById(R.id.power_button).performClick();
        // run(100) lets the connect started by the click reach the Connected state.
        TestSupport.run(100);
        assertTrue(VpnStatus.isVPNActive());
        assertEquals(app.getString(R.string.Connected), status());

        // A second click while connected is expected to disconnect rather than connect again.
        main.findViewById(R.id.power_button).performClick();
        TestSupport.run(100);
        assertFalse(VpnStatus.isVPNActive());
        assertEquals(app.getString(R.string.Disconnected), status());
    }

    @Test
    public void protocolZeroMovesToTheNextServerUntilOneAnswers() throws Exception {
        // The delay-test server answers 500 first and then 204, so the first server tried counts
        // as failed and the second one succeeds.
        MockWebServer delayTest = new MockWebServer();
        delayTest.enqueue(new MockResponse().setResponseCode(500));
        delayTest.enqueue(new MockResponse().setResponseCode(204));
        delayTest.start();
        prefs.edit().putString(MainViewModel.DELAY_TEST_URL, delayTest.url("/generate_204").toString()).commit();
        // The cached items give the order in which servers are tried. With [2, 1], server 2 gets
        // the 500 and server 1 gets the 204. So selectedRandom ends at 1, and the delay-test
        // server sees exactly 2 requests.
        MyApplication.cachedItems = new ArrayList<>(Arrays.asList(2, 1));
        MainActivity2 main = open();

        main.findViewById(R.id.power_button).performClick();
        // The tries run in the background, so the test polls first for the connection state and
        // then for the Connected text.
        TestSupport.waitFor(() -> MainActivity2.connectionState == 1);
        TestSupport.waitFor(() -> app.getString(R.string.Connected).equals(status()));
        assertEquals(app.getString(R.string.toast_services_success), ShadowToast.getTextOfLatestToast());
        assertTrue(V2RayCore.isRunning());
        assertEquals("the server that answered", 1, prefs.getInt("selectedRandom", -1));
        assertEquals(2, delayTest.getRequestCount());
        delayTest.shutdown();

        main.findViewById(R.id.power_button).performClick();
        TestSupport.run(100);
        assertFalse(V2RayCore.isRunning());
        assertEquals(app.getString(R.string.Disconnected), status());
    }

    @Test
    public void protocolZeroPastTheLastServerShowsDisconnected() throws Exception {
        // The delay-test URL points at port 1 on the loopback address, so the only listed server
        // is expected to fail its test. With no server left to try, the screen shows Disconnected.
        prefs.edit().putString(MainViewModel.DELAY_TEST_URL, "http://127.0.0.1:1/generate_204").commit();
        MyApplication.cachedItems = new ArrayList<>(Arrays.asList(0));
        open().findViewById(R.id.power_button).performClick();
        TestSupport.waitFor(() -> MainActivity2.connectionState == 1);
        // Gives the failed try time to finish before the state is checked.
        TestSupport.run(1000);
        assertFalse(V2RayCore.isRunning());
        assertEquals(app.getString(R.string.Disconnected), status());
    }

    @Test
    public void protocolMenuStoresTheChoiceAndReloadsTheServerList() throws Exception {
        prefs.edit().putBoolean("isHighFilteredDefault", false).commit();
        MainActivity2 main = open();
        // clickMenuItem returns true when the menu item is handled. Choosing protocol 1 stores
        // protocolType 1, and the server list is then reloaded. The reload finishes by starting an
        // activity for result with request code 200, which waitFor polls for because the loading
        // runs in the background.
        assertTrue(shadowOf(main).clickMenuItem(R.id.protocol_1));
        assertEquals(1, prefs.getInt("protocolType", 0));
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        assertEquals(200, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void pickerResultsRunTheirActions() {
        protocol1Server(ServersTest.CONFIG);
        MainActivity2 main = open();
        // Connecting first gives request 400 a running connection to stop.
        main.connect();
        main.selectedServer = 1;
        // Request 400 with a selected server other than the stored index 0 is expected to stop the
        // current connection. The result Intent may be null here.
        main.onActivityResult(400, Activity.RESULT_OK, null);
        assertFalse("another server: the old connection stops", VpnStatus.isVPNActive());

        // Request 600 with selectedServer 0 matches the stored selection and leaves the screen
        // alone. With 1 it resets protocolType to 0, starts a new MainActivity2 and finishes this
        // one.
        main.selectedServer = 0;
        main.onActivityResult(600, Activity.RESULT_OK, null);
        assertFalse("the same server: nothing to do", main.isFinishing());
        main.selectedServer = 1;
        main.onActivityResult(600, Activity.RESULT_OK, null);
        assertEquals(0, prefs.getInt("protocolType", -1));
        assertEquals(MainActivity2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
