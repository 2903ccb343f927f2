/*
 * Records the current server index on the activity, then opens either the tabbed or the flat
 * server list for a result with code 400 or 600.
 */
package com.valtavo;

import android.content.Intent;
import android.view.View;

import com.utils.MyApplication;

public final class OpenServerListClickListener implements View.OnClickListener {
	public final MainActivity2 activity;
	public final boolean useCountryActivity;

	public OpenServerListClickListener(MainActivity2 activity, boolean useCountryActivity) {
		this.activity = activity;
		this.useCountryActivity = useCountryActivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent;
		int requestCode;

		// selected takes priority over selectedRandom, which itself defaults to 0; MainActivity2
		// compares this value on return to detect a new pick.
		int defaultRandom = this.activity.preferences.getInt("selectedRandom", 0);
		this.activity.selectedServer = this.activity.preferences.getInt("selected", defaultRandom);

		if (this.useCountryActivity) {
			intent = new Intent(MyApplication.mainActivity, CountryActivity.class);
			requestCode = 400;
		} else {
			intent = new Intent(MyApplication.mainActivity, CountryActivity2.class);
			requestCode = 600;
		}
		MyApplication.mainActivity.startActivityForResult(intent, requestCode);
	}
}
