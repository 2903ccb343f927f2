/*
 * Shows the testing status, asks the view model to real-ping the current server, and starts the
 * power-button animation if it is not already playing.
 */
package com.valtavo;

import com.helalik.italy.vpn.R;

public final class ConnectionTestTask implements Runnable {
	public final MainActivity2 activity;

	public ConnectionTestTask(MainActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MainActivity2.statusText.setText(R.string.connection_test_testing);
		this.activity.viewModel.testCurrentServerRealPing();
		if (!MainActivity2.animationView.isAnimating()) {
			MainActivity2.animationView.playAnimation();
		}
	}
}
