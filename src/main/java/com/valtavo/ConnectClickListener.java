package com.valtavo;

import android.view.View;

/**
 * Forwards a connect-button click to the activity's toggleConnection().
 */
public final class ConnectClickListener implements View.OnClickListener {
	public final MainActivity2 activity;

	public ConnectClickListener(MainActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.toggleConnection();
	}
}
