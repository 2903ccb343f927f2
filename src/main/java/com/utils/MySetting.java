/*
 * Fetches a Base64-encoded text listing on a background thread and turns it into stored settings:
 * ad unit ids, a one-time initial selection, numbered server entries and promotional banner and
 * interstitial rows. Each server entry is a set of indexed preference keys (flag, city, user,
 * pass, signal and link, each with the index appended) plus config text written through
 * ConfigFileStore. The listing fills the first indexes, and a second JSON server list built on the
 * bundled data.dat template fills the ones after it. onPreExecute seeds six default entries on
 * first run. doInBackground keeps signals1 and signals2 in fields between its two stages, then
 * writes the counts and finally hands the stored ad_content JSON to applyConfig.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import store.ConfigFileStore;
import store.PrefsDefaults;

/**
 * Parameters passed to execute are ignored; doInBackground returns the string ok once it reaches
 * its end, and results are read back from preferences and the database.
 */
public class MySetting extends AsyncTask {

    /**
     * Copies json[key] into the default preferences under the same key, either as a string or
     * parsed to an int; a missing key, a non-numeric int value or a null json all end in the
     * catch, leaving the stored preference as it was.
     */
    private void saveJsonValue(JSONObject json, String key, boolean isString) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            boolean ok = isString
                    ? prefs.edit().putString(key, json.getString(key)).commit()
                    : prefs.edit().putInt(key, Integer.parseInt(json.getString(key))).commit();
        } catch (Exception ignore) {
        }
    }

    /**
     * If parsing fails, obj stays null: saveJsonValue swallows that, the DELETE statements still
     * run, and the getJSONArray calls then throw into their blocks' catches, so both tables end up
     * empty.
     */
    private void applyConfig(String ad_content) {
        JSONObject obj = null;
        try {
            ad_content = ad_content.trim();
            obj = new JSONObject(ad_content);
        } catch (Exception ex) {

        }
        // Three separate try blocks, so a failure in the version keys does not stop the banner or
        // interstitial sections.
        try {
            saveJsonValue(obj, "V_", true);
            saveJsonValue(obj, "V_pn_", true);
            saveJsonValue(obj, "V_pn_check", true);
            saveJsonValue(obj, "V_force", false);
            saveJsonValue(obj, "V_again", false);
        } catch (Exception ex) {
        }
        try {
            saveJsonValue(obj, "RandomBanner", false);
            // The table is cleared before the array is read; a row that throws mid-loop (a missing
            // field or non-numeric id) ends the loop, but rows inserted before it stay.
            App.database.execSQL("DELETE from myBanner;");
            JSONArray arr = obj.getJSONArray("myBanner");
            String id = "", pn = "", imgUrl = "";
            String pn_ = "no";
            String pn_check = "";
            for (int i = 0; i < arr.length(); i++) {
                JSONObject oo = arr.getJSONObject(i);
                id = oo.getString("id");
                pn = oo.getString("pn");
                imgUrl = oo.getString("imgUrl");
                pn_ = oo.getString("pn_");
                pn_check = oo.getString("pn_check");
                // Only entries for which UrlUtils.shouldPromote accepts pn are inserted; no column
                // names are given, so the value order must match the table's column order.
                if (UrlUtils.shouldPromote(context, pn))
                    App.database.execSQL("INSERT INTO myBanner VALUES(?,?,?,?,?);",
                            new Object[]{Long.parseLong(id), pn, imgUrl, pn_, pn_check});
            }
        } catch (Exception ex) {
        }
        try {
            saveJsonValue(obj, "NumInterstitial", false);
            saveJsonValue(obj, "RandomInterstitial", false);
            // Same clear-then-fill pattern as myBanner, with nine values per row including the
            // dialog title, content and button texts.
            App.database.execSQL("DELETE from myInterstitial;");
            JSONArray arr = obj.getJSONArray("myInterstitial");
            String id = "", pn = "", imgUrl = "";
            String pn_ = "no";
            String pn_check = "";
            String title = "";
            String content = "";
            String btnOK = "";
            String btnCancel = "";
            for (int i = 0; i < arr.length(); i++) {
                JSONObject oo = arr.getJSONObject(i);
                id = oo.getString("id");
                pn = oo.getString("pn");
                imgUrl = oo.getString("imgUrl");
                pn_ = oo.getString("pn_");
                pn_check = oo.getString("pn_check");
                title = oo.getString("title");
                content = oo.getString("content");
                btnOK = oo.getString("btnOK");
                btnCancel = oo.getString("btnCancel");
                if (UrlUtils.shouldPromote(context, pn))
                    App.database.execSQL("INSERT INTO myInterstitial VALUES(?,?,?,?,?,?,?,?,?);",
                            new Object[]{Long.parseLong(id), pn, imgUrl, pn_, pn_check, title, content, btnOK, btnCancel});
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Used for preferences, asset reads, ConfigFileStore and UrlUtils.shouldPromote.
     */
    Context context;

    public MySetting(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The default SharedPreferences, the same store other methods here open again through
     * PreferenceManager.
     */
    SharedPreferences prefs;
    /**
     * Lines of the decoded listing starting with http or other, in listing order; index i pairs
     * with signals1[i].
     */
    ArrayList<String> urls = new ArrayList<String>();
    /**
     * Comma-split values between signal_start2 and signal_end2, indexed like the JSON servers
     * array; it stays null when the listing failed earlier, and then the second stage accepts
     * every server with signal 5.
     */
    String[] signals2 = null;
    /**
     * Paired with urls by index; a value of "0" skips that url.
     */
    String[] signals1 = null;

    // Debuggable builds switch to the test ad ids.
    private boolean setupTestAds(Context con) {
        // Returns true only for debuggable builds, and doInBackground then skips writing the
        // listing's ad ids so the values set here stay in place.
        boolean isDebuggable = (0 != (con.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        if (isDebuggable) {
            Context myContext = con.getApplicationContext();
            String yourTestAppId = "ca-app-pub-3940256099942544~3347511713";
            try {
                ApplicationInfo ai = myContext.getPackageManager().getApplicationInfo(myContext.getPackageName(), PackageManager.GET_META_DATA);
                // Writes the id into the metadata bundle returned by getApplicationInfo, then
                // initializes MobileAds; a NameNotFoundException is only logged and the preference
                // writes below still run.
                ai.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", yourTestAppId);
                MobileAds.initialize(myContext.getApplicationContext(), yourTestAppId);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(myContext);
            prefs.edit().putInt("AType", 4).commit();
            prefs.edit().putString("AId", yourTestAppId).commit();
            // The value 1 goes into all five enable keys AInt through ARew, while every Mode key
            // is set to 0.
            int paid = 1;
            prefs.edit().putString("ABanner", "ca-app-pub-0000000000000000/0000000000").commit();
            prefs.edit().putString("AInterstitial", "ca-app-pub-0000000000000000/0000000000").commit();
            prefs.edit().putString("ANative", "ca-app-pub-0000000000000000/0000000000").commit();
            prefs.edit().putString("AAppOpen", "ca-app-pub-0000000000000000/0000000000").commit();
            prefs.edit().putString("ARewarded", "ca-app-pub-0000000000000000/0000000000").commit();
            prefs.edit().putInt("AInt", paid).commit();
            prefs.edit().putInt("ABan", paid).commit();
            prefs.edit().putInt("ANat", paid).commit();
            prefs.edit().putInt("AApp", paid).commit();
            prefs.edit().putInt("ARew", paid).commit();
            prefs.edit().putInt("ModeBanner", 0).commit();
            prefs.edit().putInt("ModeNativeMain", 0).commit();
            prefs.edit().putInt("ModeNative", 0).commit();
            prefs.edit().putInt("ModeAppOpen", 0).commit();
            prefs.edit().putInt("ModeRewarded", 0).commit();
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns true when no ISO control character occurs, so an empty string passes; "1194" passes,
     * while "1194\nx" fails because the newline could add lines to the config text built in
     * doInBackground.
     */
    private static boolean isConfigToken(String value) {
        for (int i = 0; i < value.length(); i++) {
            if (Character.isISOControl(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fills slot i with the given flag, empty city, user and pass, signal "4" and the link
     * placeholder "link" plus i, then stores content for that index.
     */
    private void saveServer(int i, String content, String tFlag) {
        prefs.edit().putString("flag" + i, tFlag).commit();
        prefs.edit().putString("city" + i, "").commit();
        prefs.edit().putString("user" + i, "").commit();
        prefs.edit().putString("pass" + i, "").commit();
        prefs.edit().putString("signal" + i, "4").commit();
        prefs.edit().putString("link" + i, "link" + i).commit();
        ConfigFileStore.save(context, i, content);
    }

    /**
     * Sizes the buffer from available() and reads it in one call, decoding with the platform
     * charset; it returns an empty string when the asset cannot be opened.
     */
    public String readAsset(Context con, String FileName) {
        String tContents = "";
        try {
            InputStream stream = con.getAssets().open(FileName);
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            tContents = new String(buffer);
        } catch (IOException e) {
        }
        return tContents;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        String listURL = UrlUtils.getListUrl();
        try {
            String outerS = "";

            URL listUrlObject = new URL(listURL);
            BufferedReader reader = new BufferedReader(new InputStreamReader(listUrlObject.openStream()));
            String line = "";
            // Each line is joined with a leading newline; the result is trimmed before decoding.
            while ((line = reader.readLine()) != null) {
                outerS += "\n" + line;
            }
            reader.close();
            outerS = outerS.trim();
            byte[] decoded = android.util.Base64.decode(outerS.trim(), android.util.Base64.DEFAULT);
            String text = new String(decoded, "UTF-8");

            String[] lines = text.split("\n");
            for (int i = 0; i < lines.length; i++) {
                // Only lines that start with http or other are kept as server sources.
                if (lines[i].startsWith("http") || lines[i].startsWith("other")) {
                    urls.add(lines[i].trim());
                }
            }

            // Each section is the text after the last start marker and before the last end marker;
            // a missing admob_end makes substring throw into the outer catch, which also skips the
            // select, ad and signal sections.
            String temp = text.substring(text.lastIndexOf("admob_start") + "admob_start".length());
            temp = temp.substring(0, temp.lastIndexOf("admob_end")).trim();

            try {
                if (!temp.equals("")) {
                    // Expected order: app id, then banner, interstitial, native and app-open ids,
                    // then four integer modes. Too few lines or a non-integer mode throws after
                    // the earlier keys are already committed.
                    String[] admobsParts = temp.split("\n");
                    if (!setupTestAds(context)) {
                        prefs.edit().putString("AId", admobsParts[0]).commit();
                        prefs.edit().putString("ABanner", admobsParts[1]).commit();
                        prefs.edit().putString("AInterstitial", admobsParts[2]).commit();
                        prefs.edit().putString("ANative", admobsParts[3]).commit();
                        prefs.edit().putString("AAppOpen", admobsParts[4]).commit();
                        prefs.edit().putInt("ModeBanner", Integer.parseInt(admobsParts[5])).commit();
                        prefs.edit().putInt("ModeNativeMain", Integer.parseInt(admobsParts[6])).commit();
                        prefs.edit().putInt("ModeNative", Integer.parseInt(admobsParts[7])).commit();
                        prefs.edit().putInt("ModeAppOpen", Integer.parseInt(admobsParts[8])).commit();
                    }
                }
            } catch (Exception ex) {
            }

            try {
                // The selection is read only while firstRunA is true, and both failure catches
                // also clear that flag, so a failed first fetch means the listing never sets the
                // selection later.
                if (prefs.getBoolean("firstRunA", true)) {
                    String temp3 = text.substring(text.lastIndexOf("select_start") + "select_start".length());
                    temp3 = temp3.substring(0, temp3.lastIndexOf("select_end")).trim();
                    int selected = Integer.parseInt(temp3);
                    prefs.edit().putInt("selected", selected).commit();
                    prefs.edit().putBoolean("firstRunA", false).commit();
                }

                String ad_content = text.substring(text.lastIndexOf("ad_start") + "ad_start".length());
                ad_content = ad_content.substring(0, ad_content.lastIndexOf("ad_end")).trim();
                ad_content = ad_content.trim();

                // Stored so that applyConfig at the end reads it from preferences; if this fetch
                // fails, the previously stored content is applied again.
                prefs.edit().putString("ad_content", ad_content).commit();

                // signal1
                String temp2 = text.substring(text.lastIndexOf("signal_start1") + "signal_start1".length());
                temp2 = temp2.substring(0, temp2.lastIndexOf("signal_end1")).trim();
                signals1 = temp2.split(",");
                // signal2
                String temp22 = text.substring(text.lastIndexOf("signal_start2") + "signal_start2".length());
                temp22 = temp22.substring(0, temp22.lastIndexOf("signal_end2")).trim();
                signals2 = temp22.split(",");
                String temp4 = text.substring(text.lastIndexOf("signal_end2") + "signal_end2".length());
                temp4 = temp4.trim();
                String[] parts1 = temp4.split("\n");
                int tab1_count = 0;
                // tab1_count grows only for kept urls, so slots are numbered without gaps; a
                // signals1 shorter than urls throws inside the per-entry try and skips that url.
                for (int i = 0; i < urls.size(); i++) {
                    try {
                        if (signals1 != null && !signals1[i].equals("0")) {
                            String url = urls.get(i);
                            // The prefix is stripped, and the preference receives the number of
                            // slots filled before this url, so with several other: urls the last
                            // one wins.
                            if (url.startsWith("other:")) {
                                url = url.replace("other:", "");
                                prefs.edit().putInt("tab1_count", tab1_count).commit();
                            }
                            String data = "";
                            try {
                                // Only the first kept entry (slot 0) is downloaded, and only while
                                // nothing is stored yet under its ConfigFileStore key.
                                if (tab1_count == 0 && PreferenceManager.getDefaultSharedPreferences(context).getString(ConfigFileStore.keyFor(url), "").equals("")) {

                                    URL urlX = new URL(url);
                                    BufferedReader readerX = new BufferedReader(new InputStreamReader(urlX.openStream()));
                                    String lineX = "";
                                    while ((lineX = readerX.readLine()) != null) {
                                        data += "\n" + lineX;
                                    }
                                    readerX.close();
                                    data = data.trim();
                                }
                            } catch (Exception ex) {
                            }
                            prefs.edit().putString("flag" + tab1_count, parts1[tab1_count * 5 + 1]).commit();
                            prefs.edit().putString("city" + tab1_count, parts1[tab1_count * 5 + 2]).commit();
                            prefs.edit().putString("user" + tab1_count, parts1[tab1_count * 5 + 3]).commit();
                            prefs.edit().putString("pass" + tab1_count, parts1[tab1_count * 5 + 4]).commit();
                            prefs.edit().putString("signal" + tab1_count, signals1[i]).commit();
                            prefs.edit().putString("link" + tab1_count, url).commit();
                            // Stored only when something was downloaded, so earlier text under
                            // that key is not overwritten by an empty value.
                            if (!data.equals("")) {
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(ConfigFileStore.keyFor(url), data).commit();
                            }
                            tab1_count++;
                        }
                    } catch (Exception ex) {
                    }
                }
                // Written only when the loop finishes; otherwise the value from an earlier run is
                // read back below.
                prefs.edit().putInt("pre_length", tab1_count).commit();

            } catch (Exception ex) {
                prefs.edit().putBoolean("firstRunA", false).commit();
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            prefs.edit().putBoolean("firstRunA", false).commit();
            ex.printStackTrace();
        }
        // Read back from preferences, so after a failed fetch the second stage still starts
        // numbering after the previous run's count.
        int pre_length = prefs.getInt("pre_length", 0);

        try {
            try {
                String listUrl = new String(Base64.decode("aHR0cHM6Ly9tb243My5jb20vYXBpL3YxL2xpc3Q/a2V5SGFzaD1yTHl2eXBvN2pCR3pzVTlxb3JXUHAlMkI1bnIlMkZjJTNEJTBB", 0));
                String outerS = "";
                URL url = new URL(listUrl);
                BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    outerS += "\n" + line;
                }
                reader.close();
                JSONObject obj = new JSONObject(outerS);
                JSONArray arr = obj.getJSONArray("servers");

                // The template is loaded once; each accepted server adds lines to it.
                String temp = readAsset(context, "data.dat");

                int mid_length = 0;

                for (int i = 0; i < arr.length(); i++) {
                    JSONObject oo = arr.getJSONObject(i);
                    String ip = oo.getString("ip");
                    String port = oo.getString("port");
                    String protocol = oo.getString("protocol");
                    String tFlag = oo.getString("country_code");
                    String city = oo.getString("city");
                    // A "uk" code becomes "gb".
                    if (tFlag.toLowerCase().equals("uk")) tFlag = "gb";
                    if (!isConfigToken(ip) || !isConfigToken(port) || !isConfigToken(protocol)) {
                        continue;
                    }
                    // temp is reassigned every pass, so the inserted lines accumulate: after
                    // servers A and then B, the text holds B's proto and remote lines right after
                    // dev tun, followed by A's. Servers later skipped by signal "0" still add
                    // their lines here.
                    temp = temp.replace("dev tun", "dev tun" + "\nproto " + protocol + "\nremote " + ip + " " + port);
                    try {
                        if (signals2 != null) {
                            // An index beyond signals2 throws into the catch, and that server gets
                            // no slot.
                            if (signals2[i] != null && !signals2[i].equals("0")) {
                                // Slots continue after the listing's entries: with pre_length 3,
                                // the first accepted server goes to slot 3.
                                prefs.edit().putString("flag" + (mid_length + pre_length), tFlag).commit();
                                prefs.edit().putString("city" + (mid_length + pre_length), city).commit();
                                prefs.edit().putString("user" + (mid_length + pre_length), "").commit();
                                prefs.edit().putString("pass" + (mid_length + pre_length), "").commit();
                                prefs.edit().putString("signal" + (mid_length + pre_length), signals2[i]).commit();
                                prefs.edit().putString("link" + (mid_length + pre_length), "link" + (mid_length + pre_length)).commit();
                                ConfigFileStore.save(context, mid_length + pre_length, temp);
                                mid_length++;
                            }
                        } else {
                            // Without signals2, every server that passes the token check gets a
                            // slot with signal "5".
                            prefs.edit().putString("flag" + (mid_length + pre_length), tFlag).commit();
                            prefs.edit().putString("city" + (mid_length + pre_length), city).commit();
                            prefs.edit().putString("user" + (mid_length + pre_length), "").commit();
                            prefs.edit().putString("pass" + (mid_length + pre_length), "").commit();
                            prefs.edit().putString("signal" + (mid_length + pre_length), "5").commit();
                            prefs.edit().putString("link" + (mid_length + pre_length), "link" + (mid_length + pre_length)).commit();
                            ConfigFileStore.save(context, mid_length + pre_length, temp);
                            mid_length++;
                        }
                    } catch (Exception ex) {
                    }

                }
                // Saved only if the loop completes; otherwise the earlier value is read back
                // below.
                prefs.edit().putInt("mid_length", mid_length).commit();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        int mid_length = prefs.getInt("mid_length", 0);
        int tab1_count = prefs.getInt("tab1_count", 0);
        // A zero here (no other: url, or one at slot 0) is replaced through PrefsDefaults with
        // pre_length.
        if (tab1_count == 0) {
            PrefsDefaults.putInt(prefs, "tab1_count", pre_length);
        }

        // When both stages produced nothing, PrefsDefaults receives 6, matching the six slots
        // seeded in onPreExecute.
        prefs.edit().putInt("fileCount", mid_length + pre_length).commit();
        if (mid_length + pre_length == 0) {
            PrefsDefaults.putInt(prefs, "fileCount", 6);
            PrefsDefaults.putInt(prefs, "tab1_count", 6);
        }

        String ad_content = prefs.getString("ad_content", "");
        // Runs last, on the stored content, so banner and interstitial tables are rebuilt even
        // when this run's fetch failed.
        applyConfig(ad_content);

        return "ok";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (prefs.getBoolean("firstRunA", true)) {
            PrefsDefaults.putInt(prefs, "fileCount", 6);
            PrefsDefaults.putInt(prefs, "selected", 0);
            String temp = readAsset(context, "data.dat");

            // Each string is built from the previous one, so the lines accumulate: slot 0's text
            // has one remote line, and slot 5's has all six, newest first.
            String us = temp.replace("dev tun", "dev tun" + "\nproto udp\nremote 203.0.113.1");
            String us2 = us.replace("dev tun", "dev tun" + "\nproto udp\nremote 203.0.113.2");

            String de = us2.replace("dev tun", "dev tun" + "\nproto udp\nremote 203.0.113.3");
            String jp = de.replace("dev tun", "dev tun" + "\nproto udp\nremote 203.0.113.4");
            String lu = jp.replace("dev tun", "dev tun" + "\nproto udp\nremote 203.0.113.5");
            String lv = lu.replace("dev tun", "dev tun" + "\nproto udp\nremote 203.0.113.6 1194");

            // Flag codes for slots 0 to 5, written through saveServer along with the matching
            // config text.
            saveServer(0, us, "us");
            saveServer(1, us2, "us");
            saveServer(2, de, "de");
            saveServer(3, jp, "jp");
            saveServer(4, lu, "lu");
            saveServer(5, lv, "lv");

        }
    }


}
