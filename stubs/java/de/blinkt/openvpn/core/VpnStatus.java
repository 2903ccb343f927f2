// Stand-in for the OpenVPN engine's state hub: it keeps the last state and tells each state
// listener about every change, and a new listener about the current state at once.
package de.blinkt.openvpn.core;

import android.content.Intent;

import de.blinkt.openvpn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last state and hands it to each state listener, but unlike the OpenVPN engine's state
 * hub, it writes no log entry for a state change.
 */
public final class VpnStatus {
    private static final List<StateListener> listeners = new ArrayList<>();
    private static String lastState = "NOPROCESS";
    private static String lastMessage = "";
    private static int lastResId = R.string.state_noprocess;
    private static ConnectionStatus lastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;

    private VpnStatus() {
    }

    public interface StateListener {
        void updateState(String state, String logMessage, int localizedResId, ConnectionStatus level, Intent intent);

        void setConnectedVPN(String uuid);
    }

    public static synchronized void addStateListener(StateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            listener.updateState(lastState, lastMessage, lastResId, lastLevel, null);
        }
    }

    public static synchronized void removeStateListener(StateListener listener) {
        listeners.remove(listener);
    }

    public static synchronized boolean isVPNActive() {
        return lastLevel != ConnectionStatus.LEVEL_NOTCONNECTED;
    }

    public static synchronized void updateStateString(String state, String message, int resId, ConnectionStatus level) {
        lastState = state;
        lastMessage = message;
        lastResId = resId;
        lastLevel = level;
        for (StateListener listener : new ArrayList<>(listeners)) {
            listener.updateState(state, message, resId, level, null);
        }
    }
}
