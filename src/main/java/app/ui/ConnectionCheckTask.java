/*
 * Acts on the outcome of one connection check. A failed or slow result advances the shared attempt
 * counter and, half a second later, asks the activity to try the server at that new index. A fast
 * result shows the connected state and an interstitial ad.
 */
package app.ui;

import android.os.Handler;
import android.widget.Toast;

import app.vpn.AdManager;

import com.helalik.italy.vpn.R;
import com.utils.MyApplication;
import com.valtavo.MainActivity2;

public final class ConnectionCheckTask implements Runnable {
    public final MainActivity2 activity;
    public final Long elapsedTime;

    public ConnectionCheckTask(MainActivity2 activity, Long elapsedTime) {
        this.activity = activity;
        this.elapsedTime = elapsedTime;
    }

    @Override
    public void run() {
        // A failed or slow check (-1 or 3500 ms and more) moves on to the next attempt
        if (this.elapsedTime == -1 || this.elapsedTime >= 3500) {
            MainActivity2.connectionState++;
            // The Handler is bound to the calling thread's looper, and the retry reads
            // connectionState when it runs, not when it was posted.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConnectionCheckTask.this.activity.onServerSelected(MainActivity2.connectionState);
                }
            }, 500);
            return;
        }
        Toast.makeText(MyApplication.mainActivity, this.activity.getString(R.string.toast_services_success), Toast.LENGTH_LONG).show();
        MainActivity2.animationView.setAnimation("power-button.json");
        MainActivity2.statusText.setText(R.string.Connected);
        MainActivity2.animationView.playAnimation();
        MainActivity2.animationView.setFrame(44);
        AdManager.showInterstitial(300);
    }
}
