package app.vpn;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.utils.MyApplication;

import collections.HttpResponse;
import http.HttpClient;
import http.HttpRequest;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class GeoChecker {

    public final void checkCountry() {
        String response = "";
        try {
            // The endpoint is kept Base64-encoded and decoded at runtime; flag 0 is
            // Base64.DEFAULT.
            String url = new String(Base64.decode("aHR0cDovL2lwLWFwaS5jb20vanNvbi8", 0));

            HttpClient.HttpClientBuilder builder = new HttpClient.HttpClientBuilder();
            builder.timeout(5000L, TimeUnit.SECONDS);
            HttpClient client = new HttpClient(builder);

            HttpRequest.Builder reqBuilder = new HttpRequest.Builder();
            reqBuilder.url(url);
            HttpRequest request = reqBuilder.build();

            // Any network or parse failure leaves response empty, and the second block then
            // changes nothing.
            HttpResponse httpResponse = (HttpResponse) client.newCall(request);
            response = httpResponse.execute().body.string();
        } catch (Exception ignored) {
        }
        try {
            // An empty response skips the update entirely, so the previous high-filtered flag
            // stays as it was.
            if (!response.equals("")) {
                JSONObject json = new JSONObject(response);
                String code = json.getString("countryCode");
                // Lower-casing with Locale.US keeps the comparison stable on devices whose default
                // locale changes letter case, such as Turkish.
                code = code.toLowerCase(Locale.US);
                code = code.trim();

                boolean isHighFiltered;
                // Only these three codes set the flag; any other code clears it.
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
        // Only touches the default preferences; the instance keeps no state.
        PreferenceManager.getDefaultSharedPreferences(context);
    }
}
