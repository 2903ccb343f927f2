/*
 * Tests the settings task: MySetting2.doInBackground decodes a Base64 JSON config from mainStr, or
 * from mainStrkey when that is present, into preferences. It also fills the promo tables from a
 * nested Base64 ad_content. PromoHelper.shouldShowPromo filters out this app and installed
 * packages. One test changes the JVM-wide default time zone, so tearDown restores the zone saved
 * at construction.
 */
package com.helalik.italy.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.preference.PreferenceManager;
import app.vpn.PromoHelper;
import com.utils.MyApplication;
import com.utils.MySetting2;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings task. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTaskTest {
    private final TimeZone zone = TimeZone.getDefault();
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
        TimeZone.setDefault(zone);
    }

    static String promo(String id, String pn) {
        return "{\"id\":\"" + id + "\",\"pn\":\"" + pn + "\",\"imgUrl\":\"http://img/" + id + ".png\",\"pn_\":\"\",\"pn_check\":\"1\","
                + "\"title\":\"Title " + id + "\",\"content\":\"Text " + id + "\",\"btnOK\":\"Get\",\"btnCancel\":\"\"}";
    }

    /**
     * try-with-resources closes the cursor after it is counted.
     */
    private int rows(String table) {
        try (Cursor cursor = MyApplication.database.rawQuery("select * from " + table, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void decodesTheConfigIntoPrefsAndPromoTablesOnATehranDevice() {
        // Registering com.installed.app lets the test check that installed packages are left out
        // of the promo tables.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.installed.app";
        shadowOf(app.getPackageManager()).installPackage(installed);
        // ad_content is itself Base64-encoded inside the Base64 mainStr, so it is encoded twice.
        String adContent = "{\"NumInterstitial\":\"3\",\"RandomBanner\":\"1\",\"myBanner\":[" + promo("1", "com.installed.app") + ","
                + promo("2", "com.new.app") + "],\"myInterstitial\":[" + promo("3", "com.new.app") + "]}";
        prefs.edit().putString("mainStr", TestSupport.b64("{\"lang\":\"fa\",\"AId\":\"app-id\",\"AType\":\"4\",\"ANative\":\"native-id\","
                + "\"ad_content\":\"" + TestSupport.b64(adContent) + "\"}")).commit();
        // With this zone the app is expected to count as high-filtered. The task then writes the 7
        // protocol-0 placeholders, the last one being "Server7" at index 6.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));

        new MySetting2(app).doInBackground("");

        assertEquals("fa", prefs.getString("lang", ""));
        assertEquals("app-id", prefs.getString("AId", ""));
        assertEquals("native-id", prefs.getString("ANative", ""));
        assertEquals(3, prefs.getInt("NumInterstitial", 0));
        assertEquals(1, prefs.getInt("RandomBanner", 0));
        assertTrue(((MyApplication) app).isHighFiltered());
        assertEquals("installed packages are not promoted", 1, rows("myBanner"));
        assertEquals(1, rows("myInterstitial"));
        assertEquals("protocol-0 placeholders", 7, prefs.getInt("config_count", 0));
        assertEquals("Server7", prefs.getString("link6", ""));
    }

    @Test
    public void aLanguageConfigReplacesTheGenericOneAndABadPromoListEmptiesItsTable() {
        // A stale banner row is inserted first. mainStrkey overrides mainStr, so lang becomes
        // "it", and a myBanner value that is not a list leaves that table empty.
        MyApplication.database.execSQL("INSERT INTO myBanner VALUES(?,?,?,?,?)", new Object[]{1, "a", "b", "c", "d"});
        prefs.edit().putString("mainStr", TestSupport.b64("{\"lang\":\"en\"}"))
                .putString("mainStrkey", TestSupport.b64("{\"lang\":\"it\",\"ad_content\":\"" + TestSupport.b64("{\"myBanner\":7}") + "\"}"))
                .commit();
        new MySetting2(app).doInBackground("");
        assertEquals("it", prefs.getString("lang", ""));
        assertEquals(0, rows("myBanner"));
    }

    @Test
    public void promotesNeitherThisAppNorAnInstalledOne() {
        // This app's own package is never promoted, and a package that is not installed is.
        assertFalse(PromoHelper.shouldShowPromo(app, app.getPackageName()));
        assertTrue(PromoHelper.shouldShowPromo(app, "com.not.installed"));
    }
}
