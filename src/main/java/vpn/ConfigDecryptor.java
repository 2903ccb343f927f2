package vpn;

import android.content.Context;

import app.vpn.VpnServerManager;

import java.io.IOException;

/**
 * Downloads a config that its token unlocks and returns its text.
 */
public final class ConfigDecryptor {
    public final Context context;

    public ConfigDecryptor(Context context) {
        this.context = context;
    }

    public String decrypt(String url, String token) throws IOException {
        // A new VpnServerManager is made for each call, and the token is sent as the "token"
        // header.
        return new VpnServerManager(context).fetch(url, token);
    }
}
