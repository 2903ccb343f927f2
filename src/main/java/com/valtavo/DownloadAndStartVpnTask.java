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
	public final String host;
	public final String user;
	public final String password;

	public DownloadAndStartVpnTask(MainActivity2 activity, String config, String host, String user, String password) {
		this.activity = activity;
		this.config = config;
		this.host = host;
		this.user = user;
		this.password = password;
	}

	@Override
	public final void run() {
		try {
			MainActivity2.statusText.setText(R.string.downloading);

			// config holds the URL and the auth token, separated by the "_@token_" marker
			String v = this.config;
			// No marker makes indexOf return -1, and substring then throws; the catch below only
			// logs it.
			int token = v.indexOf("_@token_");
			String url = v.substring(0, token);

			String v2 = this.config;
			token = v2.indexOf("_@token_");
			// Adds 8, the length of "_@token_", to skip past the marker.
			String authToken = v2.substring(token + 8);

			ConfigDecryptor decryptor = new ConfigDecryptor(this.activity);
			String decryptedConfig = decryptor.decrypt(url, authToken);

			MainActivity2 mainActivity = MyApplication.mainActivity;
			String resolvedHost = this.activity.j(this.host);
			// The VPN is started against MyApplication.mainActivity, not the activity this task
			// holds.
			OpenVpnApi.startVpn(mainActivity, decryptedConfig, resolvedHost, this.user, this.password);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
