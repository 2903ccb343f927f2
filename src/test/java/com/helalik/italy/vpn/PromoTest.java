/*
 * Tests the promo banner web view, the promo interstitial that AdManager.showInterstitial starts,
 * and push payloads handled by MyFcmService. Rows inserted into the myBanner and myInterstitial
 * tables of MyApplication.database, together with the BannerId and NumInterstitial counters in
 * preferences, decide which promo is shown. Every effect is read back from the application's queue
 * of started activities, the web view shadow or the notification manager.
 */
package com.helalik.italy.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import app.vpn.AdManager;
import com.utils.MyActivity;
import com.utils.MyAdView;
import com.utils.MyApplication;
import com.utils.MyFcmService;
import com.utils.MyJavascriptInterface;
import com.valtavo.MainActivity2;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The promo banner, the promo interstitial and push messages. */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {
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
     * Pops the next activity started through the application context, or returns null when none is
     * queued.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void bannerFillsTheTemplateRotatesAndOpensTheStoreOnClick() {
        // Banner rows are inserted positionally: id, package, image URL, link and a flag. Row a
        // has an empty link and row b has a real one, so the two click cases below differ.
        MyApplication.database.execSQL("INSERT INTO myBanner VALUES(?,?,?,?,?)", new Object[]{1, "com.a", "http://img/a.png", "", "1"});
        MyApplication.database.execSQL("INSERT INTO myBanner VALUES(?,?,?,?,?)", new Object[]{2, "com.b", "http://img/b.png", "https://b.example/", "1"});
        // With the counter at 3 and two rows, the template is expected to use row com.b, and the
        // counter becomes 4 after the page finishes.
        prefs.edit().putInt("BannerId", 3).commit();
        MyAdView banner = new MyAdView(app);
        ShadowWebView.LoadData loaded = shadowOf(banner).getLastLoadData();
        // The banner loads its HTML as Base64 data, so the test decodes it before searching it.
        String html = new String(Base64.decode(loaded.data, Base64.DEFAULT));
        assertTrue(html, html.contains("src=\"http://img/b.png\""));
        assertTrue(html, html.contains("myad.onClick('com.b','https://b.example/','1')"));
        // The view stays GONE until its page finishes loading.
        assertEquals(View.GONE, banner.getVisibility());

        shadowOf(banner).getWebViewClient().onPageFinished(banner, "data:");
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(4, prefs.getInt("BannerId", 0));

        ((MyJavascriptInterface) shadowOf(banner).getJavascriptInterface("myad")).onClick("com.b", "https://b.example/", "1");
        // A click that carries a link opens that link.
        assertEquals("https://b.example/", nextStarted().getDataString());
        ((MyJavascriptInterface) shadowOf(banner).getJavascriptInterface("myad")).onClick("com.a", "", "1");
        // With an empty link the click opens the market details page of the package instead.
        assertEquals("market://details?id=com.a", nextStarted().getDataString());
    }

    @Test
    public void noBannerRowsLeaveTheViewHidden() {
        // With no banner rows, nothing is loaded and the view stays hidden.
        MyAdView banner = new MyAdView(app);
        assertNull(shadowOf(banner).getLastLoadData());
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void everyCountedActionWithoutAnAdShowsAPromoInterstitial() {
        // Interstitial rows add a title, content text, an OK label and a cancel label. Row b has
        // an empty cancel label, which is checked further down.
        MyApplication.database.execSQL("INSERT INTO myInterstitial VALUES(?,?,?,?,?,?,?,?,?)", new Object[]{1, "com.a", "http://img/a.png", "", "1", "Title A", "Text A", "Get", "Later"});
        MyApplication.database.execSQL("INSERT INTO myInterstitial VALUES(?,?,?,?,?,?,?,?,?)", new Object[]{2, "com.b", "http://img/b.png", "", "1", "Title B", "Text B", "Get", ""});
        // With NumInterstitial 2 the calls below expect a promo on the first and third calls and
        // nothing on the second.
        prefs.edit().putInt("NumInterstitial", 2).commit();
        Robolectric.buildActivity(MainActivity2.class).setup();
        // Drains whatever starting the main screen queued, so the next pop sees only
        // interstitials.
        nextStarted();

        AdManager.showInterstitial(300);
        Intent first = nextStarted();
        // The first promo shown comes from row a, and the third from row b.
        assertEquals("2", first.getStringExtra("type"));
        assertEquals("Title A", first.getStringExtra("title"));
        AdManager.showInterstitial(300);
        assertNull("the second call is not counted", nextStarted());
        AdManager.showInterstitial(300);
        Intent third = nextStarted();
        assertEquals("the rows rotate", "Title B", third.getStringExtra("title"));

        // Builds the promo dialog from the intent AdManager started. Its OK button opens the
        // package's store page and finishes the dialog.
        MyActivity dialog = Robolectric.buildActivity(MyActivity.class, first).setup().get();
        assertEquals("Text A", ((TextView) dialog.findViewById(R.id.TextViewContent)).getText().toString());
        ((Button) dialog.findViewById(R.id.btnOK)).performClick();
        assertEquals("market://details?id=com.a", nextStarted().getDataString());
        assertTrue(dialog.isFinishing());

        // The row with an empty cancel label gives a dialog without a cancel button.
        MyActivity noCancel = Robolectric.buildActivity(MyActivity.class, third).setup().get();
        assertEquals(View.GONE, noCancel.findViewById(R.id.btnCancel).getVisibility());
    }

    @Test
    public void anEmptyPromoTableShowsNothing() {
        // With both promo tables empty, showInterstitial starts nothing.
        Robolectric.buildActivity(MainActivity2.class).setup();
        nextStarted();
        AdManager.showInterstitial(300);
        assertNull(nextStarted());
    }

    /**
     * Builds a payload with every key used by the push tests. The title becomes "New " followed by
     * the package name, so each case can be told apart by title.
     */
    private static String push(String type, String pn, String oldAd) {
        return "{\"InApp\":\"0\",\"oldAd\":\"" + oldAd + "\",\"type\":\"" + type + "\",\"pn\":\"" + pn + "\",\"pn_\":\"\",\"pn_check\":\"1\","
                + "\"title\":\"New " + pn + "\",\"content\":\"Try it\",\"btnOK\":\"Get\",\"btnCancel\":\"No\",\"imgUrl\":\"\"}";
    }

    @Test
    public void pushMessagesShowADialogANotificationOrTheStore() {
        // Type "2" opens the promo dialog, type "1" posts a notification whose tap intent carries
        // the type and package, and type "0" opens the store page. Each handled package is added
        // to OldAds followed by a comma.
        MyFcmService.processPushPayload(app, push("2", "com.d", "0"));
        Intent dialog = nextStarted();
        assertEquals(MyActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("New com.d", dialog.getStringExtra("title"));

        MyFcmService.processPushPayload(app, push("1", "com.n", "0"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New com.n", shadowOf(notification).getContentTitle().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("1", tap.getStringExtra("type"));
        assertEquals("com.n", tap.getStringExtra("pn"));

        MyFcmService.processPushPayload(app, push("0", "com.s", "0"));
        assertEquals("market://details?id=com.s", nextStarted().getDataString());
        assertEquals("com.d,com.n,com.s,", prefs.getString("OldAds", ""));
    }

    @Test
    public void anOldAdAlreadyShownOrAPayloadMissingAKeyDoesNothing() {
        // The package is already listed in OldAds and the payload has oldAd "1", so it is skipped.
        // The second payload lacks pn and the other keys, so it is dropped. Neither call starts
        // anything or changes OldAds.
        prefs.edit().putString("OldAds", "com.s,").commit();
        MyFcmService.processPushPayload(app, push("0", "com.s", "1"));
        MyFcmService.processPushPayload(app, "{\"InApp\":\"0\",\"oldAd\":\"0\",\"type\":\"0\"}");
        assertNull(nextStarted());
        assertEquals("com.s,", prefs.getString("OldAds", ""));
    }
}
