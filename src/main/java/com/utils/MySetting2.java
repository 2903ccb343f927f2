/*
 * Runs the startup configuration pass off the main thread. It decodes the Base64 JSON stored by
 * RemoteConfigListener and saves its ad keys, "ad_content" and "lang" into default
 * SharedPreferences. It also marks the app high-filtered from the time zone or starts a country
 * check, then fills the server list. Finally it parses the stored "ad_content" and rebuilds the
 * myBanner and myInterstitial tables and some numeric settings. Most steps sit in their own try,
 * so a failure in one still lets the later ones run.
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
import com.google.android.gms.common.wrappers.Wrappers;

import java.util.Locale;
import java.util.TimeZone;

import app.vpn.AdManager;
import app.vpn.GeoChecker;
import app.vpn.PrefsKt;
import app.vpn.PromoHelper;
import app.vpn.ServerListTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MySetting2 extends AsyncTask<String, Integer, String>
{
    public SharedPreferences prefs;
    public Context context;

    public MySetting2(Context ctx)
    {
        this.context = ctx;
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

    }

    @Override
    public final void onPreExecute()
    {
        super.onPreExecute();
        prefs.getBoolean("firstRunA", true);

    }

    @Override
    public final String doInBackground(String... agr)
    {
        String mainStr = "";

        try {
            // The stored value is Base64; each candidate is decoded as UTF-8 and trimmed. An empty
            // preference leaves mainStr empty.
            mainStr = prefs.getString("mainStr", "");
            mainStr = mainStr.trim();

            if (!mainStr.equals("")) {
                byte[] decodeValue = Base64.decode(mainStr.trim(), Base64.DEFAULT);
                mainStr = new String(decodeValue, "UTF-8").trim();
            }

            String mainStrKey = prefs.getString("mainStrkey", "");

            // A locale-specific string replaces the general one completely, so its JSON must carry
            // every key the steps below read.
            if (!mainStrKey.equals("")) {
                mainStr = mainStrKey.trim();
                byte[] decodeValue = Base64.decode(mainStr.trim(), Base64.DEFAULT);
                mainStr = new String(decodeValue, "UTF-8").trim();
            }
        } catch (Exception ex) {

        }

        try {
                // Only the default time zone id is checked. For example "Asia/Tehran" lowercased
                // contains "tehran", which sets the flag and skips the country check.
                Boolean check = TimeZone.getDefault().getID().trim().toLowerCase(Locale.US).contains("tehran");

                if (check) {
                    MyApplication.instance.setHighFiltered(true);
                } else {
                    // The country check runs only when PromoHelper.isVpnRunning reports false.
                    if(!PromoHelper.isVpnRunning(context)) {
                        new GeoChecker(context).checkCountry();
                    }

                    }

            }catch (Exception e)
                {
             }

        try
        {
                Boolean isIranCell = PreferenceManager.getDefaultSharedPreferences(MyApplication.instance).getBoolean("isIranCell", true);

                try
                {
                    JSONObject  jsonResponse = null;
                    // With an empty mainStr, jsonResponse stays null. The getString call on it
                    // below then throws, and the catch skips storing ad_content for this run.
                    if (!mainStr.equals(""))
                    {
                        jsonResponse = new JSONObject(mainStr);
                    }

                    boolean adKeysChanged = false;
                    // Remote ad keys are applied only when the build is not debuggable. For a
                    // debuggable build, enableTestAds writes fixed ad ids instead and returns
                    // true, which skips the comparison.
                    if(!enableTestAds(context)) {
                        // hasAnyAdFlag saves each key while comparing, so preferences already hold
                        // the new values when AdManager re-initialises. Re-initialising happens
                        // only when some key differed and AdManager.getAppId is not empty.
                        adKeysChanged = hasAnyAdFlag(jsonResponse);
                        if (adKeysChanged) {
                            try {
                                String appId = AdManager.getAppId();

                                if (!appId.equals("")) {
                                    AdManager.initAds(MyApplication.instance);
                                }
                            } catch (Exception e) {}
                        }
                    }

                    // ad_content is a second Base64 layer inside the JSON. It is stored decoded
                    // for the parse further down.
                    String adcontent = jsonResponse.getString("ad_content");
                    byte[] decodeValueAd = Base64.decode(adcontent.trim(), Base64.DEFAULT);
                    adcontent = new String(decodeValueAd, "UTF-8").trim();

                    PreferenceManager.getDefaultSharedPreferences(MyApplication.instance).edit().putString("ad_content", adcontent).commit();

                }
                catch (Exception ex)
                {

                }

                try
                {
                    // Parsed again in a separate try, so a failure in the ad block above does not
                    // stop the language from being saved.
                    JSONObject  jsonResponse = null;
                    if (!mainStr.equals(""))
                    {
                        jsonResponse = new JSONObject(mainStr);
                    }

                    String lang = jsonResponse.getString("lang");
                    lang=lang.trim();
                    PreferenceManager.getDefaultSharedPreferences(MyApplication.instance).edit().putString("lang", lang).commit();
                }
                catch (Exception ex)
                {

                }
                // setupServers runs even when both parses failed, because their catches are nested
                // inside this try.
                setupServers();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // This is read back from preferences, so when this run stored nothing, the value saved by
        // an earlier run is used. An empty or broken value leaves jsonObject null. The tables
        // below are then still emptied, but nothing is inserted.
        String adContent = prefs.getString("ad_content", "");

        JSONObject jsonObject = null;

        try
        {
            jsonObject = new JSONObject(adContent.trim());
        }
        catch (Exception ex)
        {

        }

        try
        {
            // The first three keys are strings and the last two are integers. A stored value is
            // replaced only when jsonObject holds the key, and the returned flags are ignored.
            checkAndSaveSettings(jsonObject,"V_",true);
            checkAndSaveSettings(jsonObject,"V_pn_",true);
            checkAndSaveSettings(jsonObject,"V_pn_check",true);
            checkAndSaveSettings(jsonObject,"V_force",false);
            checkAndSaveSettings(jsonObject,"V_again",false);
        }
        catch (Exception ex)
        {

        }

        try
        {
            checkAndSaveSettings(jsonObject,"RandomBanner",false);
        }
        catch (Exception ex)
        {

        }

        try
        {
            // The table is cleared before the array is read, so a missing "myBanner" array leaves
            // it empty. An item missing any of its five fields throws and ends the loop, keeping
            // only the rows inserted before it.
            MyApplication.database.execSQL("DELETE from myBanner;");

            JSONArray myBanner = jsonObject.getJSONArray("myBanner");

            for(int i=0; i<myBanner.length(); i++)
            {
                JSONObject item = myBanner.getJSONObject(i);

                String BannerId = item.getString("id");
                String pn = item.getString("pn");
                String imgUrl = item.getString("imgUrl");
                String pn_ = item.getString("pn_");
                String pn_check = item.getString("pn_check");

                // Only items whose pn PromoHelper accepts are stored. Values bind in order: id,
                // pn, imgUrl, pn_, pn_check.
                if(PromoHelper.shouldShowPromo(context, pn))
                {

                    MyApplication.database.execSQL("INSERT INTO myBanner VALUES(?,?,?,?,?);",
                            new Object[]{BannerId, pn, imgUrl, pn_, pn_check});
                }
            }
        }
        catch (Exception ex)
        {

        }


        try
        {

            // These two settings are saved before the array is read, so they survive a missing
            // "myInterstitial" array.
            checkAndSaveSettings(jsonObject,"NumInterstitial",false);
            checkAndSaveSettings(jsonObject,"RandomInterstitial",false);
            MyApplication.database.execSQL( "DELETE from myInterstitial;");

            JSONArray myInterstitial = jsonObject.getJSONArray("myInterstitial");

            for(int i=0; i<myInterstitial.length(); i++)
            {
                JSONObject item = myInterstitial.getJSONObject(i);

                String InterstitialId = item.getString("id");
                String pn = item.getString("pn");
                String imgUrl = item.getString("imgUrl");
                String pn_ = item.getString("pn_");
                String pn_check = item.getString("pn_check");

                String title = item.getString("title");
                String content = item.getString("content");
                String btnOK = item.getString("btnOK");
                String btnCancel = item.getString("btnCancel");

                // Same filter as the banners. Nine values bind in the order read above, the texts
                // after pn_check.
                if(PromoHelper.shouldShowPromo(context, pn))
                {

                    MyApplication.database.execSQL("INSERT INTO myInterstitial VALUES(?,?,?,?,?,?,?,?,?);",
                            new Object[]{InterstitialId, pn, imgUrl, pn_, pn_check, title, content, btnOK, btnCancel});

                }

            }

        }
        catch (Exception ex)
        {

        }

        // The result is a constant; every failure above is either swallowed or only printed.
        return "ok";

    }

    /**
     * When high-filtered with protocolType 0, no list is loaded. Instead retryLimit placeholder
     * entries are written and "config_count" is set to that count. For example, a retryLimit of 3
     * gives link0 to link2 named Server1 to Server3, each with flag "mx" and an empty city.
     * Protocol type 1, or any run that is not high-filtered, loads counts through ServerListTask.
     * Other protocol types in high-filtered mode do nothing.
     */
    public final void setupServers() {
        if (MyApplication.instance.isHighFiltered()) {
            int protocolType = prefs.getInt("protocolType", 0);
            if (protocolType == 0) {
                int listSize = MyApplication.instance.retryLimit;
                prefs.edit().putInt("config_count", listSize).commit();
                for (int i = 0; i < listSize; i++) {
                    prefs.edit().putString("link" + i, "Server" + (i + 1)).commit();
                    prefs.edit().putString("flag" + i, "mx").commit();
                    prefs.edit().putString("city" + i, "").commit();
                }

            } else if (protocolType == 1) {
                new ServerListTask(context).loadCounts();
            }
        } else {
            new ServerListTask(context).loadCounts();
        }
    }

    /**
     * Returns true only for a debuggable build. Such a build gets a fixed application id written
     * into the meta-data of two fetched ApplicationInfo objects and MobileAds initialised. Fixed
     * ids are stored under every ad key, with AType 4 and the AInt, ABan, ANat, AApp and ARew
     * counters set to 1. Other builds return false and change nothing.
     */
    public final boolean enableTestAds(Context context){
        final boolean DEBUG_BUILD = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (DEBUG_BUILD){
            final Context appContext = context.getApplicationContext();
            try {
                ApplicationInfo app = Wrappers.packageManager(this.context).getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
                app.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", "ca-app-pub-3940256099942544~3347511713");
            } catch (Exception ie){
                ie.printStackTrace();
            }
            try {
                ApplicationInfo app = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
                app.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", "ca-app-pub-3940256099942544~3347511713");
                MobileAds.initialize(appContext.getApplicationContext());
            } catch (PackageManager.NameNotFoundException ie){
                ie.printStackTrace();
            }
            SharedPreferences settings2 = PreferenceManager.getDefaultSharedPreferences(appContext);
            settings2.edit().putInt("AType", 4).commit();
            settings2.edit().putString("AId", "ca-app-pub-3940256099942544~3347511713").commit();
            // The calls nest, so the innermost one (key ABanner) runs first and ARewarded2 last.
            // The editor returned by the outermost call then receives AInt and is committed.
            PrefsKt.putStringAndGetEditor(PrefsKt.putStringAndGetEditor(PrefsKt.putStringAndGetEditor(PrefsKt.putStringAndGetEditor(PrefsKt.putStringAndGetEditor(PrefsKt.putStringAndGetEditor(PrefsKt.putStringAndGetEditor(PrefsKt.putStringAndGetEditor(PrefsKt.putStringAndGetEditor(PrefsKt.putStringAndGetEditor(settings2.edit(), "ABanner", "ca-app-pub-3940256099942544/6300978111", settings2), "AInterstitial", "ca-app-pub-3940256099942544/1033173712", settings2), "ANative", "ca-app-pub-3940256099942544/2247696110", settings2), "AAppOpen", "ca-app-pub-3940256099942544/3419835294", settings2), "ARewarded", "ca-app-pub-3940256099942544/5224354917", settings2), "ABanner2", "ca-app-pub-3940256099942544/6300978111", settings2), "AInterstitial2", "ca-app-pub-3940256099942544/1033173712", settings2), "ANative2", "ca-app-pub-3940256099942544/2247696110", settings2), "AAppOpen2", "ca-app-pub-3940256099942544/3419835294", settings2), "ARewarded2", "ca-app-pub-3940256099942544/5224354917", settings2).putInt("AInt", 1).commit();
            settings2.edit().putInt("ABan", 1).commit();
            settings2.edit().putInt("ANat", 1).commit();
            settings2.edit().putInt("AApp", 1).commit();
            settings2.edit().putInt("ARew", 1).commit();
            return true;

        }

        return false;
    }

    /**
     * Saves every remote ad key and reports whether any of them differed from the stored value. A
     * null obj or a missing key counts as a difference.
     */
    public final boolean hasAnyAdFlag(JSONObject obj) {
        boolean hasFlag = false;
        try {

            boolean AId = checkAndSaveSettings(obj, "AId", true);
            boolean ABanner = checkAndSaveSettings(obj, "ABanner", true);
            boolean AInterstitial = checkAndSaveSettings(obj, "AInterstitial", true);
            boolean ANative = checkAndSaveSettings(obj, "ANative", true);
            boolean AAppOpen = checkAndSaveSettings(obj, "AAppOpen", true);
            boolean ARewarded = checkAndSaveSettings(obj, "ARewarded", true);

            boolean ABanner2 = checkAndSaveSettings(obj, "ABanner2", true);
            boolean AInterstitial2 = checkAndSaveSettings(obj, "AInterstitial2", true);
            boolean ANative2 = checkAndSaveSettings(obj, "ANative2", true);
            boolean AAppOpen2 = checkAndSaveSettings(obj, "AAppOpen2", true);
            boolean ARewarded2 = checkAndSaveSettings(obj, "ARewarded2", true);

            // AType is compared as an integer. All twelve calls run before the test, so every key
            // is saved even after a difference. Example: if only ANative changed, ANative is false
            // and the result is true.
            boolean AType = checkAndSaveSettings(obj, "AType", false);
            hasFlag = !(AId && ABanner && AInterstitial && ANative && AAppOpen && ARewarded && ABanner2
                        && AInterstitial2 && ANative2 && AAppOpen2 && ARewarded2 && AType);
        }
        catch (Exception ex)
        {

        }

        return hasFlag;

    }



    /**
     * Compares the stored value with obj's, then overwrites the stored value whenever obj has the
     * key. Any exception during the comparison, such as a null obj or an absent key, yields false.
     * Integer keys are saved by parsing obj's string form, so JSON "5" and 5 both store 5, while a
     * non-numeric value keeps the old one.
     */
    public final boolean checkAndSaveSettings(JSONObject obj, String key, boolean isString){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        boolean flagSame;
        try{
            String str = "0";
            if (isString){
                // The default is the value of AdManager's field of that name; without such a field
                // the lookup throws and the key counts as changed.
                str = settings.getString(key, String.valueOf(AdManager.class.getField(key).get(null)));
                flagSame = str.equals(obj.getString(key));
            }
            else {
                int intStr = 0;
                // The integer default is read from the field through a new AdManager instance,
                // whereas the string default reads it with a null target.
                intStr = settings.getInt(key, AdManager.class.getField(key).getInt(new AdManager()));
                flagSame = intStr == obj.getInt(key);
            }

        }
        catch (Exception ie){
            ie.printStackTrace();
            flagSame = false;
        }

        if (isString)
            try {
                settings.edit().putString(key, obj.getString(key)).commit();
            } catch (Exception e) {

            }
        else{
            try {
                settings.edit().putInt(key, Integer.parseInt(obj.getString(key))).commit();
            } catch (Exception e) {

            }
        }
        return flagSame;
    }


}
