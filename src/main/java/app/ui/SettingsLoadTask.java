/*
 * Loads server settings behind a blocking progress dialog. onPreExecute shows a non-cancelable
 * dialog on the UI thread. doInBackground runs setupServers on a worker thread and then spends
 * about ten more seconds publishing progress, which onProgressUpdate appends to the dialog text.
 * onPostExecute dismisses the dialog and has the main activity reload its servers.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.utils.MyApplication;
import com.utils.MySetting2;

public final class SettingsLoadTask extends AsyncTask<String, Integer, String> {
    public Context context;
    public ProgressDialog progressDialog;

    public SettingsLoadTask(Context context) {
        this.context = context;
    }

    @Override
    public String doInBackground(String... params) {
        // setupServers finishes before the progress steps start, so the percentage counts only the
        // fixed wait that follows it.
        new MySetting2(this.context).setupServers();
        // Report progress in steps of 10 over ten seconds
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(1000);
            } catch (Exception unused) {
            }
            publishProgress((i + 1) * 10);
        }
        // onPostExecute does nothing with this result except pass it to super.
        return "";
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // progress[0] runs 10, 20, ... 100, so the text ends with "10/100" through "100/100".
        this.progressDialog.setMessage("دریافت تنظیمات پروتکل..." + progress[0] + "/100");
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            MyApplication.mainActivity.loadServers();
        } catch (Exception unused) {
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        try {
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setMessage("دریافت تنظیمات پروتکل...");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
