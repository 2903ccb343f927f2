package com.valtavo;

import com.helalik.italy.vpn.R;
import com.utils.MyApplication;

import de.blinkt.openvpn.OpenVpnApi;

import vpn.ConfigDecryptor;

/**
 * Splits a URL and token from the config, decrypts the result, then starts the VPN.
 */
public final class DownloadAndStartVpnTask implements Runnable {
	public final MainActivity2 activity;
	public final String config;
	public final String flag;
	public final String user;
	public final String password;

	public DownloadAndStartVpnTask(MainActivity2 activity, String config, String flag, String user, String password) {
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

			// config holds the URL and the auth token, separated by the "_@token_" marker
			// No marker makes indexOf return -1, and substring then throws; the catch below only
			// logs it.
			int token = this.config.indexOf("_@token_");
			String url = this.config.substring(0, token);

			// Adds 8, the length of "_@token_", to skip past the marker.
			String authToken = this.config.substring(token + 8);

			ConfigDecryptor decryptor = new ConfigDecryptor(this.activity);
			String decryptedConfig = decryptor.decrypt(url, authToken);

			String countryName = this.activity.getCountryName(this.flag);
			// The VPN is started against MyApplication.mainActivity, not the activity this task
			// holds.
			OpenVpnApi.startVpn(MyApplication.mainActivity, decryptedConfig, countryName, this.user, this.password);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
