/*
 * Third server source built on VpnServerManager: loadServers writes the servers_api.json rows into
 * the shared slots from offset on and returns the row count, or 0 when the list can't be had.
 * fetchConfig later GETs a stored address with no token header.
 */
package app.vpn;

import android.content.Context;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Third server source: each link is the config address and "_@token3_"; fetchConfig downloads it.
 */
public final class ServerApiClient {
    public final VpnServerManager backend;

    public ServerApiClient(Context context) {
        this.backend = new VpnServerManager(context);
    }

    public int loadServers(int offset) {
        return backend.loadList("servers_api.json", offset, new VpnServerManager.LinkMaker() {
            @Override
            public String link(JSONObject row, int index) throws Exception {
                return row.getString("config") + "_@token3_";
            }
        });
    }

    public String fetchConfig(String address) throws IOException {
        return backend.fetch(address, null);
    }
}
