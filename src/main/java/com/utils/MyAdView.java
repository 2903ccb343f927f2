/*
 * A WebView banner that sets itself up and loads as soon as it is constructed. setupWebView
 * configures a hidden view with JavaScript enabled, a "myad" script interface and a custom client,
 * and then calls loadBanner. If there is a network, loadBanner asks buildBannerHtml for a page.
 * That method fills an asset template with one row from the myBanner table, chosen by preference
 * or at random, and the page is loaded as base64 data. onAttachedToWindow sizes the view to the
 * full screen width and a height of 50dp.
 */
package com.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.InputStream;
import java.util.Random;

import app.vpn.AdBannerWebViewClient;

public class MyAdView extends WebView {

    /**
     * Kept from the constructor and used for preferences, assets and the script interface.
     */
    public Context context;

    public MyAdView(Context context) {
        super(context);
        this.context = context;
        // Setup runs inside the constructor, so the banner starts loading as soon as the view is
        // built.
        setupWebView();
    }

    public MyAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setupWebView();
    }

    /**
     * Returns an empty string when there are no rows. On any error it hides and destroys the view
     * and returns an empty string too.
     */
    public final String buildBannerHtml() {
        String html = "";
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // BannerId picks the row, and RandomBanner set to 1 replaces that pick with a random
            // one.
            int bannerId = sharedPreferences.getInt("BannerId", 0);
            boolean isRandom = sharedPreferences.getInt("RandomBanner", 0) == 1;

            String template = "";
            try {
                // If reading the asset fails, the template stays empty and the replacements below
                // have nothing to act on.
                InputStream input = context.getAssets().open("d.ttf");
                int size = input.available();
                byte[] buffer = new byte[size];
                input.read(buffer);
                input.close();
                template = new String(buffer);
            } catch (Exception e) {
            }
            html = template;
            // MyApplication.database is static, and if it never opened, this throws and the outer
            // catch hides and destroys the view.
            Cursor cursor = MyApplication.database.rawQuery("select * from myBanner ORDER BY id", null);
            if (cursor.moveToFirst()) {
                // The modulo wraps the stored id into range: with 5 rows and BannerId 12, 12 % 5 =
                // 2 selects the third row in id order, and random mode picks any index from 0 to
                // count-1.
                int bannerIndex = bannerId % cursor.getCount();
                if (isRandom) {
                    bannerIndex = new Random().nextInt(cursor.getCount());
                }
                cursor.moveToPosition(bannerIndex);

                String pn = cursor.getString(cursor.getColumnIndex("pn"));
                String imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                String pn_ = cursor.getString(cursor.getColumnIndex("pn_"));
                String pnCheck = cursor.getString(cursor.getColumnIndex("pn_check"));

                // The pattern "'pn'" includes its closing quote, so it does not match inside
                // "'pn_'" or "'pn_check'", and the order of these replacements does not matter.
                html = html.replace("'pn'", "'" + escapeJsString(pn) + "'");
                html = html.replace("banner.gif", escapeUrl(imgUrl));
                html = html.replace("'pn_'", "'" + escapeJsString(pn_) + "'");
                html = html.replace("'pn_check'", "'" + escapeJsString(pnCheck) + "'");
            } else {
                // No banner rows: nothing to show
                html = "";
            }
            cursor.close();
        } catch (Exception e) {
            setVisibility(View.GONE);
            this.destroy();
            html = "";
        }
        return html;
    }

    private static String escapeJsString(String value) {
        // String.valueOf turns null into the text "null".
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c == '\u2028' || c == '\u2029' || c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String escapeUrl(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Quotes, angle brackets, backslash, backtick, space and control characters are
            // percent-encoded, so a space becomes %20 and " becomes %22; all other characters,
            // non-ASCII included, pass through unchanged.
            if (c == '"' || c == '\'' || c == '<' || c == '>' || c == '\\' || c == '`' || c <= 0x20) {
                sb.append(String.format("%%%02X", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public final void loadBanner() {
        try {
            // Starts as true, so if the connectivity check throws, the device is treated as
            // online.
            boolean isNetwork = true;
            Context context = getContext();
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
                    isNetwork = false;
                }
            } catch (Exception e) {
            }
            // With no network nothing loads and the visibility is left as it was, which is GONE
            // after setupWebView.
            if (isNetwork) {
                String html = buildBannerHtml();
                // An empty page means there are no rows or an error occurred, so the view is
                // hidden.
                if (html.equals("")){
                    setVisibility(GONE);
                }else{
                    // Base64 encoding keeps characters such as '#' and '%' in the HTML from being
                    // read as URL syntax by loadData.
                    super.loadData(Base64.encodeToString(html.getBytes(), Base64.DEFAULT), "text/html; charset=UTF-8", "base64");
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        try {
            this.clearCache(false);
            setFocusable(false);
            setFocusableInTouchMode(false);
            // Nothing in this class makes the view visible again.
            setVisibility(View.GONE);
            setVerticalScrollBarEnabled(false);
            setHorizontalScrollBarEnabled(false);
            // The banner is fetched fresh every time.
            getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            getSettings().setUserAgentString("myad");
            getSettings().setSupportZoom(false);
            getSettings().setBuiltInZoomControls(false);
            getSettings().setJavaScriptEnabled(true);

            // Page scripts can call this object under the name "myad".
            addJavascriptInterface(new MyJavascriptInterfaceImpl(context), "myad");

            setWebViewClient(new AdBannerWebViewClient(this));

            // This runs last, so the settings, the script interface and the client are all in
            // place before any content loads.
            loadBanner();
        } catch (Exception e) {
        }
    }


    // 计算banner宽高度
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            float density = getContext().getResources().getDisplayMetrics().density;
            layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
            // The height is 50dp in pixels; for example, a density of 2.0 gives 100 px.
            layoutParams.height = (int) (50.0f * density);

            setMeasuredDimension(layoutParams.width, layoutParams.height);

            setLayoutParams(layoutParams);
        } catch (Exception e) {
        }
    }
}
