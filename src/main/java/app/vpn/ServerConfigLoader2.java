package app.vpn;

import android.content.Context;

import org.json.JSONObject;

/**
 * Fourth server source: each link is the config text itself, which connect() starts directly.
 */
public final class ServerConfigLoader2 {
    public final VpnServerManager backend;

    public ServerConfigLoader2(Context context) {
        this.backend = new VpnServerManager(context);
    }

    public int loadServers(int offset) {
        return backend.loadList("servers_direct.json", offset, new VpnServerManager.LinkMaker() {
            @Override
            public String link(JSONObject row, int index) throws Exception {
                // The link is the config text itself, not an address. Any row without it drops the
                // whole list.
                return row.getString("config");
            }
        });
    }
}
