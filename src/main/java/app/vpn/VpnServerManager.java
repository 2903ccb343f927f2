package app.vpn;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * First server source, and the backend access all sources share: the base address is the Base64
 * "srv" setting, and every request carries the Base64 "hash" setting as vpn-lat and the app's
 * User-Agent, as the start tasks send them.
 */
public final class VpnServerManager {
    public final SharedPreferences prefs;

    public VpnServerManager(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Loads servers.json at offset 0; each link is the config address, "_@token2_" and its index. */
    public int fetchServerCount() {
        // This source always starts at slot 0, while the other sources take an offset.
        return loadList("servers.json", 0, new LinkMaker() {
            @Override
            public String link(JSONObject row, int index) throws Exception {
                // index is the row's slot (offset + k), which here is simply k.
                return row.getString("config") + "_@token2_" + index;
            }
        });
    }

    /** Stores the fetched config text as the link of that index. */
    public void saveServerConfig(String body, int index) {
        // This replaces whatever link the index held before.
        prefs.edit().putString("link" + index, body).commit();
    }

    interface LinkMaker {
        String link(JSONObject row, int index) throws Exception;
    }

    /**
     * GETs the list file under the base address and writes row k at offset + k (flag, city, signal,
     * user, pass, link). Returns the number of rows, or 0 when the list can't be had.
     */
    int loadList(String file, int offset, LinkMaker linkMaker) {
        try {
            String base = decoded("srv");
            // A "/" is added only when the base lacks one. A base ending in "/api" gives
            // "/api/servers.json".
            JSONArray rows = new JSONArray(fetch(base + (base.endsWith("/") ? "" : "/") + file, null));
            // All links are built before any write, so a row that throws leaves every stored slot
            // untouched.
            String[] links = new String[rows.length()];
            for (int k = 0; k < rows.length(); k++) {
                links[k] = linkMaker.link(rows.getJSONObject(k), offset + k);
            }
            for (int k = 0; k < rows.length(); k++) {
                JSONObject row = rows.getJSONObject(k);
                int i = offset + k;
                // Each field is committed on its own, so the values for one slot are not written
                // as a single atomic step.
                prefs.edit().putString("flag" + i, row.optString("country_code")).commit();
                prefs.edit().putString("city" + i, row.optString("city")).commit();
                // signal defaults to "0" when absent. Every other field defaults to an empty
                // string.
                prefs.edit().putString("signal" + i, row.optString("signal", "0")).commit();
                prefs.edit().putString("user" + i, row.optString("user")).commit();
                prefs.edit().putString("pass" + i, row.optString("pass")).commit();
                prefs.edit().putString("link" + i, links[k]).commit();
            }
            return rows.length();
        } catch (Exception e) {
            // Any failure returns 0 and writes nothing. That covers an undecodable address, a
            // network error, a non-success answer, bad JSON or a missing field.
            return 0;
        }
    }

    /** The body of a GET of url (with the token header when one is given); throws on a failed answer. */
    public String fetch(String url, String token) throws IOException {
        Request.Builder request = new Request.Builder().url(url);
        // This header is sent on every request, including the token-bearing config downloads.
        request.header("vpn-lat", decoded("hash"));
        // The User-Agent is a fixed string, independent of the OkHttp version actually in use.
        request.header("User-Agent", "okhttp/3.12.1");
        // A null token means no token header is sent.
        if (token != null) {
            request.header("token", token);
        }
        // try-with-resources closes the response, and with it the body, on both the success path
        // and the throw path.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            // string() reads the whole body into memory.
            return response.body().string();
        }
    }

    private String decoded(String key) {
        // The stored text and the decoded text are both trimmed. Base64.decode throws
        // IllegalArgumentException on bad input, and loadList turns that into 0.
        return new String(Base64.decode(prefs.getString(key, "").trim(), Base64.DEFAULT)).trim();
    }
}
