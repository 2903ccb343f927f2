package app.vpn;

import android.preference.PreferenceManager;

import com.android.volley.Response;
import com.utils.SplashActivity;

/**
 * Stores a non-empty backend address answer, trimmed, under "srv" (Base64, as remote config
 * stores it).
 */
public final class BackendUrlResponseListener implements Response.Listener<String> {
    public final SplashActivity activity;

    public BackendUrlResponseListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // A blank answer leaves the stored "srv" value as it was.
        if (!response.trim().equals("")) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("srv", response.trim()).commit();
        }
    }
}
