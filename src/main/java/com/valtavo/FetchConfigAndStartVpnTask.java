/*
 * Splits a _@token2_ link into a request URL and a server index. It sends a GET request carrying a
 * header built from the stored hash, has VpnServerManager save the response body under that index,
 * then starts OpenVPN with the link now stored for that index. Each value read from preferences is
 * Base64-decoded before use. A network or read failure ends the run quietly, and any other
 * exception is printed.
 */
package com.valtavo;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.utils.MyApplication;

import de.blinkt.openvpn.OpenVpnApi;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import app.vpn.VpnServerManager;

public final class FetchConfigAndStartVpnTask implements Runnable {
	public final MainActivity2 activity;
	public final String config;
	public final SharedPreferences preferences;
	public final String flag;
	public final String user;
	public final String password;

	public FetchConfigAndStartVpnTask(MainActivity2 activity, String config, SharedPreferences preferences, String flag,
			String user, String password) {
		this.activity = activity;
		this.config = config;
		this.preferences = preferences;
		this.flag = flag;
		this.user = user;
		this.password = password;
	}

	@Override
	public final void run() {
		try {
			// config holds the request URL and the server index, separated by the "_@token2_" marker
			String url = this.config;
			int token = url.indexOf("_@token2_");
			url = url.substring(0, token);

			String index = this.config;
			token = index.indexOf("_@token2_");
			index = index.substring(token + 9);

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
			String server = prefs.getString("srv", "aHR0cHM6Ly9zdW42LTIxdXNlcmFwaS5jb20");
			// Each stored value is Base64-decoded before use.
			byte[] decodedServer = Base64.decode(server, Base64.DEFAULT);
			String decodedServerStr = new String(decodedServer);

			String hash = prefs.getString("hash",
					"d0ZVSWlablNGY1BydE1qU2pPZ21OdmtBR18vbjRhSW9mSlZRZlp0Nmx6UDlXMENsMFRpaC9fVlBOLmxhdC0vLWNvbS52cG4ubGF0LS8tMjEzMTg4NjExMi0vLTMuOC4zLjkuMS0vLTc2ODA");
			byte[] decodedHash = Base64.decode(hash, Base64.DEFAULT);
			String decodedHashStr = new String(decodedHash);

			String bke = prefs.getString("bke", "NDkwMGZkYTVjMTZlYThmMTI0YTFlNTNkNzdkYjE2MmQ");
			byte[] decodedBke = Base64.decode(bke, Base64.DEFAULT);
			String decodedBkeStr = new String(decodedBke);

			OkHttpClient client = new OkHttpClient();
			Request.Builder request = new Request.Builder();
			request.url(url);
			// The decoded hash is sent as the vpn-lat header, along with a fixed okhttp
			// User-Agent.
			request.header("vpn-lat", decodedHashStr);
			request.header("User-Agent", "okhttp/3.12.1");
			Request builtRequest = request.build();

			// On a failed request or body read, nothing is stored and the VPN is not started, so the
			// server's link stays for the next try.
			Response response = null;
			try {
				// OkHttp's execute() is synchronous, so the calling thread blocks until the
				// response arrives or an IOException is thrown.
				response = client.newCall(builtRequest).execute();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}

			String responseBody = "";
			try {
				// Reads the whole body into one string.
				responseBody = response.body().string();
			} catch (Exception e) {
				return;
			}

			VpnServerManager manager = new VpnServerManager(this.activity);
			// A non-numeric index makes parseInt throw; the outer catch prints the error, and the
			// VPN is not started.
			manager.saveServerConfig(responseBody, Integer.parseInt(index));

			// Reads link plus the index after saveServerConfig has run, using the preferences
			// passed in. If the key is absent, the empty string is used.
			String decryptedConfig = this.preferences.getString("link" + index, "");
			String countryName = this.activity.getCountryName(this.flag);
			OpenVpnApi.startVpn(MyApplication.mainActivity, decryptedConfig, countryName, this.user, this.password);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
