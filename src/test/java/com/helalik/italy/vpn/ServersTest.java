/*
 * Tests server-list loading, the protocol-0 placeholder list, the connect start tasks chosen by
 * the markers at the end of a link, and the two server pickers. A MockWebServer serves bodies from
 * the files map by exact path and answers 404 for anything else, so a source that is not served
 * looks like a failed fetch. setUp stores the server's /api base URL and a hash, both through
 * TestSupport.b64, as srv and hash. Servers end up in preferences under indexed keys such as link,
 * flag, city, user and signal, plus tab1_count and config_count.
 */
package com.helalik.italy.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import app.vpn.ServerListTask;
import com.utils.MySetting2;
import com.valtavo.CountryActivity;
import com.valtavo.CountryActivity2;
import com.valtavo.MainActivity2;
import de.blinkt.openvpn.core.VpnStatus;
import java.util.HashMap;
import java.util.Map;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Server loading, the two pickers, and the connect start tasks with their backend. */
@RunWith(RobolectricTestRunner.class)
public class ServersTest {
    /**
     * A minimal OpenVPN client text. MainScreenTest also uses it as a server link.
     */
    static final String CONFIG = "client\ndev tun\nremote 127.0.0.1 1194\n";
    private final MockWebServer server = new MockWebServer();
    /**
     * Filled by serve() before a request is made; the dispatcher reads it on the server thread.
     */
    private final Map<String, MockResponse> files = new HashMap<>();
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Paths are matched exactly, including the /api prefix taken from the srv URL.
                MockResponse response = files.get(request.getPath());
                return response != null ? response : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        prefs.edit().putString("srv", TestSupport.b64(server.url("/api").toString()))
                .putString("hash", TestSupport.b64("the-hash")).putBoolean("isHighFilteredDefault", false).commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        TestSupport.reset();
    }

    private void serve(String path, String body) {
        files.put(path, new MockResponse().setBody(body));
    }

    /**
     * extra is appended as raw JSON, so it must start with a comma. The user field becomes "u-"
     * followed by the country code, which is checked as user3.
     */
    private static String row(String cc, String city, String config, String extra) {
        return "{\"country_code\":\"" + cc + "\",\"city\":\"" + city + "\",\"signal\":\"3\",\"user\":\"u-" + cc + "\",\"pass\":\"p\","
                + "\"config\":\"" + config + "\"" + extra + "}";
    }

    @Test
    public void loadsTheFourSourcesAtTheirOffsets() throws Exception {
        // The sources give 2, 1, 1 and 1 rows, stored at indexes 0–1, 2, 3 and 4. tab1_count 3
        // covers the first two sources and config_count 5 covers all four. Links from servers.json
        // get the suffix "_@token2_0", the token source gets "_@token_" plus its token, the api
        // source gets "_@token3_", and direct rows store the config text with the \n escapes
        // turned into newlines.
        serve("/api/servers.json", "[" + row("it", "Milan", "http://c/1", "") + "," + row("de", "Berlin", "http://c/2", "") + "]");
        serve("/api/servers_token.json", "[" + row("fr", "Paris", "http://c/3", ",\"token\":\"tk\"") + "]");
        serve("/api/servers_api.json", "[" + row("mx", "", "http://c/4", "") + "]");
        serve("/api/servers_direct.json", "[" + row("it", "Rome", "client\\nremote 127.0.0.1 1\\n", "") + "]");

        new ServerListTask(app).loadCounts();

        assertEquals(3, prefs.getInt("tab1_count", 0));
        assertEquals(5, prefs.getInt("config_count", 0));
        assertEquals("http://c/1_@token2_0", prefs.getString("link0", ""));
        assertEquals("de", prefs.getString("flag1", ""));
        assertEquals("http://c/3_@token_tk", prefs.getString("link2", ""));
        assertEquals("http://c/4_@token3_", prefs.getString("link3", ""));
        assertEquals("client\nremote 127.0.0.1 1\n", prefs.getString("link4", ""));
        assertEquals("Rome", prefs.getString("city4", ""));
        assertEquals("u-mx", prefs.getString("user3", ""));
        // The first request is expected to carry the stored hash in the vpn-lat header.
        assertEquals("the-hash", server.takeRequest().getHeader("vpn-lat"));
    }

    @Test
    public void aFailingSourceAddsNothing() {
        // The 500 response and the non-JSON body each add no rows. The one plain row takes index
        // 0, tab1_count is 1, and the direct row lands at index 1, giving config_count 2.
        serve("/api/servers.json", "[" + row("it", "Milan", "http://c/1", "") + "]");
        files.put("/api/servers_token.json", new MockResponse().setResponseCode(500));
        serve("/api/servers_api.json", "not json");
        serve("/api/servers_direct.json", "[" + row("de", "", "x", "") + "]");
        new ServerListTask(app).loadCounts();
        assertEquals(1, prefs.getInt("tab1_count", 0));
        assertEquals(2, prefs.getInt("config_count", 0));
        assertEquals("de", prefs.getString("flag1", ""));
    }

    @Test
    public void protocolZeroOnAHighFilteredDeviceWritesPlaceholdersWithoutAsking() {
        // On a high-filtered device with protocol 0, setupServers writes 7 placeholder servers
        // named "Server1" onward and never contacts the backend.
        prefs.edit().putBoolean("isHighFilteredDefault", true).putInt("protocolType", 0).commit();
        new MySetting2(app).setupServers();
        assertEquals(7, prefs.getInt("config_count", 0));
        assertEquals("Server1", prefs.getString("link0", ""));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void eachLinkMarkerReachesItsStartTask() throws Exception {
        serve("/c/a.ovpn", CONFIG);
        serve("/c/b.ovpn", CONFIG);
        serve("/c/c.ovpn", CONFIG);
        String base = server.url("/c/").toString();
        // Each link ends in a different marker: "_@token2_0", "_@token3_" and "_@token_secret".
        // Selecting indexes 0 to 2 in turn runs each start task.
        prefs.edit().putString("link0", base + "a.ovpn_@token2_0").putString("link1", base + "b.ovpn_@token3_")
                .putString("link2", base + "c.ovpn_@token_secret").putString("flag0", "it").commit();
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        for (int i = 0; i < 3; i++) {
            prefs.edit().putInt("selected", i).commit();
            main.connect();
            TestSupport.run(200);
            assertTrue("server " + i, VpnStatus.isVPNActive());
            assertEquals(main.getString(R.string.Connected), MainActivity2.statusText.getText().toString());
            // Stopping between rounds lets each round prove its own connection became active.
            main.stopVpnConnection();
        }
        // After a successful fetch, the downloaded config replaces the link at index 0.
        assertEquals("the fetched config is stored under its index", CONFIG, prefs.getString("link0", ""));
        // The requests for a.ovpn and b.ovpn are skipped. The third request, for c.ovpn, carries
        // the text after "_@token_" as its token header.
        server.takeRequest();
        server.takeRequest();
        assertEquals("secret", server.takeRequest().getHeader("token"));
    }

    @Test
    public void aFailedConfigFetchKeepsTheLink() throws Exception {
        // Starting and then shutting down the server yields a URL with nothing listening on it, so
        // the config fetch fails.
        MockWebServer down = new MockWebServer();
        down.start();
        String link = down.url("/c/a.ovpn").toString() + "_@token2_0";
        down.shutdown();
        prefs.edit().putString("link0", link).putInt("selected", 0).commit();
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        main.connect();
        TestSupport.run(200);
        assertEquals("the link stays for the next try", link, prefs.getString("link0", ""));
    }

    /**
     * Stores 3 servers, with tab1_count 2 putting indexes 0–1 in the first tab and index 2 in the
     * second. Signal is the index plus 1.
     */
    private void storeServers() {
        SharedPreferences.Editor editor = prefs.edit().putInt("tab1_count", 2).putInt("config_count", 3);
        String[] flags = {"it", "de", "fr"};
        for (int i = 0; i < 3; i++) {
            editor.putString("flag" + i, flags[i]).putString("city" + i, "City" + i).putString("signal" + i, String.valueOf(i + 1));
        }
        editor.commit();
    }

    /**
     * Returns the row's solid background color, or 0 when the background is not a ColorDrawable.
     */
    private static int background(View row) {
        return row.getBackground() instanceof ColorDrawable ? ((ColorDrawable) row.getBackground()).getColor() : 0;
    }

    @Test
    public void tabbedPickerOpensTheSelectionsTabAndStoresTheGlobalIndex() throws Exception {
        storeServers();
        // Selected index 2 lies in the second tab, so the picker opens on page 1. That tab's first
        // row is highlighted with #dbdbdb, and the first tab's row has no color.
        prefs.edit().putInt("selected", 2).commit();
        CountryActivity picker = Robolectric.buildActivity(CountryActivity.class).setup().get();
        TestSupport.run(200);
        assertEquals(1, ((ViewPager) picker.findViewById(R.id.view_pager)).getCurrentItem());
        ListView first = null;
        ListView second = null;
        for (Fragment fragment : picker.getSupportFragmentManager().getFragments()) {
            ListView list = fragment.getView().findViewById(R.id.listView);
            if (fragment instanceof app.ui.FirstTabFragment) {
                first = list;
            } else {
                second = list;
            }
        }
        assertEquals(2, first.getAdapter().getCount());
        assertEquals(1, second.getAdapter().getCount());
        View row = second.getAdapter().getView(0, null, second);
        // The row shows the country name for the flag, and the city appears lowercased compared
        // with the stored "City2".
        assertEquals("France - city2", ((TextView) row.findViewById(R.id.txtViewCountryName)).getText().toString());
        assertEquals(Color.parseColor("#dbdbdb"), background(row));
        assertEquals(0, background(first.getAdapter().getView(0, null, first)));

        // Tapping position 0 of the second tab stores the index 2 across both tabs, not the
        // position within the tab, and then closes the picker.
        second.performItemClick(row, 0, 0);
        assertEquals(2, prefs.getInt("selected", -1));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void flatPickerListsPackagesAndStoresTheTappedOne() {
        // The flat picker lists 7 entries without any server data in preferences. Its labels count
        // from 1, so position 3 reads "Package 4" and stores 3.
        CountryActivity2 picker = Robolectric.buildActivity(CountryActivity2.class).setup().get();
        ListView list = picker.findViewById(R.id.listView);
        assertEquals(7, list.getAdapter().getCount());
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("Package 4", ((TextView) row.findViewById(R.id.txtViewCountryName)).getText().toString());
        list.performItemClick(row, 3, 3);
        assertEquals(3, prefs.getInt("selected", -1));
        assertTrue(picker.isFinishing());
    }
}
