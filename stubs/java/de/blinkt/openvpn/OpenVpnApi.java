// Stand-in for the OpenVPN engine (not served by Maven Central; a tunnel needs a device): it opens
// no tunnel. startVpn reports CONNECTING then CONNECTED for a config that names a server with a
// "remote" line, and NOPROCESS for any other config; stopVpn reports NOPROCESS.
package de.blinkt.openvpn;

import android.content.Context;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

public final class OpenVpnApi {
    private OpenVpnApi() {
    }

    public static void startVpn(Context context, String config, String name, String user, String password) {
        if (!hasRemote(config)) {
            VpnStatus.updateStateString("NOPROCESS", "No server in the config", R.string.state_noprocess, ConnectionStatus.LEVEL_NOTCONNECTED);
            return;
        }
        VpnStatus.updateStateString("CONNECTING", name, R.string.state_connecting, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        VpnStatus.updateStateString("CONNECTED", name, R.string.state_connected, ConnectionStatus.LEVEL_CONNECTED);
    }

    public static void stopVpn() {
        VpnStatus.updateStateString("NOPROCESS", "Stopped", R.string.state_noprocess, ConnectionStatus.LEVEL_NOTCONNECTED);
    }

    private static boolean hasRemote(String config) {
        if (config == null) {
            return false;
        }
        for (String line : config.split("\\r?\\n")) {
            String trimmed = line.trim();
            if (trimmed.startsWith("remote ") || trimmed.startsWith("remote\t")) {
                return true;
            }
        }
        return false;
    }
}
