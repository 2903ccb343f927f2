/*
 * Background task that fills the server list from four sources in turn, then opens the country
 * picker. onPreExecute shows a non-cancelable progress dialog on the main activity, doInBackground
 * runs loadCounts off the main thread, and onPostExecute dismisses the dialog and starts
 * CountryActivity with request code 200. Each source receives the running total, and its return
 * value is added to that total.
 */
package app.vpn;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.utils.MyApplication;
import com.valtavo.CountryActivity;

public final class ServerListTask extends AsyncTask<String, Void, String> {
    public Context context;
    public ProgressDialog progressDialog;

    public void loadCounts() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        // Any exception ends the chain, so later sources are skipped and counts already committed
        // remain.
        try {
            VpnServerManager loader = new VpnServerManager(this.context);
            // Example: 5 fetched here plus 3 from the next loader stores tab1_count 8; 4 more from
            // the API client gives config_count 12; the final loader then overwrites config_count
            // with the new total.
            int counter = loader.fetchServerCount();

            ServerConfigLoader loader2 = new ServerConfigLoader(this.context);
            counter += loader2.loadServers(counter);
            // A total of 0 leaves the saved count untouched.
            if (counter != 0) {
                prefs.edit().putInt("tab1_count", counter).commit();
            }
            ServerApiClient apiClient = new ServerApiClient(this.context);
            counter += apiClient.loadServers(counter);
            if (counter != 0) {
                prefs.edit().putInt("config_count", counter).commit();
            }
            ServerConfigLoader2 loader1 = new ServerConfigLoader2(this.context);
            counter += loader1.loadServers(counter);
            if (counter != 0) {
                prefs.edit().putInt("config_count", counter).commit();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public String doInBackground(String[] params) {
        loadCounts();
        return "";
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            // If the dialog was never created, dismiss throws and the country picker is not
            // started.
            this.progressDialog.dismiss();
            Intent intent = new Intent(MyApplication.mainActivity, CountryActivity.class);
            MyApplication.mainActivity.startActivityForResult(intent, 200);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        try {
            this.progressDialog = new ProgressDialog(MyApplication.mainActivity);
            this.progressDialog.setMessage("Loading server list...");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        } catch (Exception ignored) {
        }

    }

    public ServerListTask(Context context) {
        this.context = context;
    }
}
