/*
 * Sets the Disconnected status and resets the power button to its animation, stopped at frame 44;
 * any exception is only printed.
 */
package com.valtavo;

import com.helalik.italy.vpn.R;

public final class ShowDisconnectedTask implements Runnable {
	public final MainActivity2 activity;

	public ShowDisconnectedTask(MainActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			MainActivity2.statusText.setText(this.activity.getString(R.string.Disconnected));
			MainActivity2.animationView.setAnimation("power-button2.json");
			MainActivity2.animationView.cancelAnimation();
			MainActivity2.animationView.setFrame(44);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
