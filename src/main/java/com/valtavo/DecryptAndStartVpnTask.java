/*
 * Removes the _@token3_ marker from a server link and passes the rest to
 * ServerApiClient.fetchConfig to get the config text. It then starts OpenVPN with that config
 * under the flag's country name. Any exception is only printed.
 */
package com.valtavo;

import com.helalik.italy.vpn.R;
import com.utils.MyApplication;

import de.blinkt.openvpn.OpenVpnApi;

import app.vpn.ServerApiClient;

public final class DecryptAndStartVpnTask implements Runnable {
	public final MainActivity2 activity;
	public final String config;
	public final String flag;
	public final String user;
	public final String password;

	public DecryptAndStartVpnTask(MainActivity2 activity, String config, String flag, String user, String password) {
		this.activity = activity;
		this.config = config;
		this.flag = flag;
		this.user = user;
		this.password = password;
	}

	@Override
	public final void run() {
		try {
			MainActivity2.statusText.setText(R.string.downloading);

			// replace removes every occurrence of the marker, not just the first one.
			String configuration = this.config.replace("_@token3_", "");

			ServerApiClient apiClient = new ServerApiClient(this.activity);
			String decryptedConfig = apiClient.fetchConfig(configuration);

			// The flag code becomes a locale display name through MainActivity2.getCountryName.
			String countryName = this.activity.getCountryName(this.flag);

			OpenVpnApi.startVpn(MyApplication.mainActivity, decryptedConfig, countryName, this.user, this.password);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
