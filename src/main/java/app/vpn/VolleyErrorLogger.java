package app.vpn;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Logs a failed backend address request; the stored address stays as it was.
 */
public final class VolleyErrorLogger implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        // This only logs. Whatever "srv" already holds stays in use.
        Log.e("VolleyErrorLogger", "Backend address request failed", error);
    }
}
