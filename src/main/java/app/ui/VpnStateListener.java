/*
 * Turns VPN state updates into UI changes on the main activity. Each update is posted to the UI
 * thread, where the status text is first set from the given string resource. NOPROCESS then
 * switches to the disconnected animation and text, while CONNECTED switches to the connected ones
 * and may show one interstitial ad. Other states keep only the text from the resource.
 */
package app.ui;

import android.content.Intent;

import app.vpn.AdManager;

import com.helalik.italy.vpn.R;
import com.valtavo.MainActivity2;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

public final class VpnStateListener implements VpnStatus.StateListener {
    public final MainActivity2 activity;

    public VpnStateListener(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void updateState(final String state, String logMessage, final int localizedResId, ConnectionStatus level, Intent intent) {
        // Views may only be touched on the main thread, so all work goes through runOnUiThread;
        // the parameters are final so the Runnable can read them.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity2.statusText.setText(VpnStateListener.this.activity.getString(localizedResId));
                if (state.equals("NOPROCESS")) {
                    MainActivity2.animationView.setAnimation("power-button2.json");
                    MainActivity2.statusText.setText(VpnStateListener.this.activity.getString(R.string.Disconnected));
                    MainActivity2.animationView.playAnimation();
                    MainActivity2.animationView.setFrame(44);
                } else if (state.equals("CONNECTED")) {
                    MainActivity2.animationView.setAnimation("power-button.json");
                    MainActivity2.animationView.setFrame(44);
                    MainActivity2.statusText.setText(VpnStateListener.this.activity.getString(R.string.Connected));
                    MainActivity2.animationView.playAnimation();
                    MainActivity2.animationView.setFrame(44);
                    MainActivity2 currentActivity = VpnStateListener.this.activity;
                    // Clearing delayElapsed before calling showInterstitial means repeated
                    // CONNECTED updates make at most one call until the activity sets the flag
                    // again.
                    if (currentActivity.delayElapsed) {
                        currentActivity.delayElapsed = false;
                        AdManager.showInterstitial(300);
                    }
                }
            }
        });
    }

    @Override
    public void setConnectedVPN(String uuid) {
    }
}
