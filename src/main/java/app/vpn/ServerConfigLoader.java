package app.vpn;

import android.content.Context;

import org.json.JSONObject;

/**
 * Second server source: each link is the config address, "_@token_" and the row's token, which the
 * download task hands to ConfigDecryptor.
 */
public final class ServerConfigLoader {
    public final VpnServerManager backend;

    public ServerConfigLoader(Context context) {
        this.backend = new VpnServerManager(context);
    }

    public int loadServers(int offset) {
        return backend.loadList("servers_token.json", offset, new VpnServerManager.LinkMaker() {
            @Override
            public String link(JSONObject row, int index) throws Exception {
                // Both fields are required. One row lacking either drops the whole list.
                return row.getString("config") + "_@token_" + row.getString("token");
            }
        });
    }
}
