/*
 * Turns push messages into promotions. The message's data map carries a JSON string under
 * "my_fcm_array", and processPushPayload reads its fields. The "type" field picks a dialog, a
 * notification or a store link. An entry flagged as old is acted on once per pn, using the comma
 * list kept in the "OldAds" preference. After acting, the pn is appended to that list.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.vpn.PromoHelper;

import org.json.JSONObject;

public class MyFcmService extends FirebaseMessagingService
{
    @Override
    public final void onMessageReceived(RemoteMessage message)
    {
        try
        {
            // A message without "my_fcm_array" makes get return null, so toString throws and the
            // message is dropped silently. The super call below still runs either way.
            processPushPayload(this, message.getData().get("my_fcm_array").toString());
        }
        catch (Exception ex){

        }

        super.onMessageReceived(message);
    }

    public static void processPushPayload(Context context, String jsonString)
    {
        // Keys are read in order, so one missing key leaves it and every later field at these
        // defaults. An empty pn then blocks any action below.
        String type = "0";
        String pn = "";
        String pn_ = "";
        String pn_check = "1";
        Boolean isInApp = false;
        Boolean isOldAd = false;

        try
        {
            JSONObject json = new JSONObject(jsonString);
            isInApp = json.getString("InApp").equals("1");
            isOldAd = json.getString("oldAd").equals("1");
            type = json.getString("type");
            pn = json.getString("pn");
            pn_ = json.getString("pn_");
            pn_check = json.getString("pn_check");

        }
        catch (Exception ex)
        {

        }

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        // "OldAds" holds every pn already shown, each followed by a comma.
        String oldAds = settings.getString("OldAds", "");

        Boolean addIntoNewAds = false;

        if(isOldAd)
        {
            // Whole entries are compared, so a pn inside an earlier, longer pn is not taken as shown.
            if(("," + oldAds).contains("," + pn + ","))
            {
                addIntoNewAds = false;
            }
            else
            {
                addIntoNewAds=true;
            }
        }
        else
        {
            addIntoNewAds=true;
        }

        try
        {
            // Nothing happens for an empty pn, for an in-app message ("InApp" = "1"), for an old
            // entry already listed, or when PromoHelper rejects the pn. A type other than "0", "1"
            // or "2" still records the pn without showing anything.
            if(!pn.equals("") && PromoHelper.shouldShowPromo(context,pn) && !isInApp && addIntoNewAds)
            {
                if(type.equals("2"))
                {
                    PromoHelper.showPromoDialog(context,jsonString,pn,pn_,pn_check);
                }
                else if(type.equals("1"))
                {
                    PromoHelper.showNotification(context,jsonString,pn,pn_,pn_check);
                }
                else if(type.equals("0"))
                {
                    PromoHelper.openStore(context,pn,pn_,pn_check);
                }

                // A pn is appended on every action, so one pushed twice without the oldAd flag
                // appears twice in the list.
                oldAds = oldAds+pn+",";
                settings.edit().putString("OldAds", oldAds).commit();

            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

}
