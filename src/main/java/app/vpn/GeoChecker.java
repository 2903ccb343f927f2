/*
 * Classifies the device's current network location as highly filtered or not and stores the result
 * on the application object, where AdManager reads it to choose an interstitial id. checkCountry
 * makes a blocking HTTP request to a geolocation endpoint, takes countryCode from the JSON reply
 * and compares it with three codes.
 */
package app.vpn;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.utils.MyApplication;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class GeoChecker {

    public final void checkCountry() {
        String response = "";
        try {
            // The endpoint is kept Base64-encoded and decoded at runtime.
            String url = new String(Base64.decode("aHR0cDovL2lwLWFwaS5jb20vanNvbi8", Base64.DEFAULT));

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The whole call is capped at 5 seconds. On a timeout or any error the response stays
            // empty, so the stored flag is left unchanged.
            builder.callTimeout(5000L, TimeUnit.MILLISECONDS);
            OkHttpClient client = builder.build();

            Request.Builder reqBuilder = new Request.Builder();
            reqBuilder.url(url);
            Request request = reqBuilder.build();

            Call httpResponse = client.newCall(request);
            // execute blocks the calling thread, so checkCountry must not run on the Android main
            // thread.
            response = httpResponse.execute().body().string();
        } catch (Exception ignored) {
        }
        try {
            if (!response.equals("")) {
                JSONObject json = new JSONObject(response);
                String code = json.getString("countryCode");
                code = code.toLowerCase(Locale.US);
                code = code.trim();

                boolean isHighFiltered;
                // A reply of "IR " becomes "ir" after lowercasing and trimming, so it matches
                // here.
                if (code.equals("ir") || code.equals("cn") || code.equals("tm")) {
                    isHighFiltered = true;
                } else {
                    isHighFiltered = false;
                }
                MyApplication.instance.setHighFiltered(isHighFiltered);
            }
        } catch (Exception ignored) {
        }
    }

    public GeoChecker(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context);
    }
}
