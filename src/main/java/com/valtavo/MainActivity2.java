/*
 * Main VPN screen. It wires up the power button, the server-picker button and a VPN state
 * listener, then routes each connect either to the protocol-0 core in MainViewModel or to OpenVPN.
 * For OpenVPN, a start task is chosen by the marker inside the stored link. Server data lives in
 * the default preferences under index-suffixed keys (link, user, pass, flag, city), and selected
 * or selectedRandom names the current server. Power-button clicks and server changes call
 * AdManager.showInterstitial with a numeric code instead of acting directly.
 */
package com.valtavo;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.helalik.italy.vpn.viewmodel.MainViewModel;

import app.ui.AdCountdownTimer;
import app.ui.ConnectionCheckTask;
import app.ui.NotificationPermissionListener;
import app.ui.SettingsLoadTask;
import app.ui.VpnStateListener;
import app.vpn.AdManager;
import app.vpn.PromoHelper;
import app.vpn.ServerListTask;

import com.helalik.italy.vpn.R;
import com.utils.MyApplication;

import de.blinkt.openvpn.OpenVpnApi;
import de.blinkt.openvpn.core.VpnStatus;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Main VPN screen: status, power button, server button and ad container; its static fields are
 * shared with the helper tasks.
 */
public class MainActivity2 extends AppCompatActivity {
    /**
     * Server index recorded when the picker opens; onActivityResult compares it with selected to
     * detect a new pick.
     */
    public int selectedServer;
    public MainViewModel viewModel;
    public SharedPreferences preferences;
    /**
     * Static so that tasks holding only the class can set the status text; each onCreate reassigns
     * it.
     */
    public static TextView statusText;
    public FrameLayout adContainer;
    /**
     * Set true by EnableAfterDelayTask about two seconds after onCreate.
     */
    public boolean delayElapsed;
    public String preferenceName = "italy_vpn_sampleapps";
    public static LottieAnimationView animationView;
    /**
     * Position in the shuffled cachedItems list for the next protocol-0 attempt; toggleConnection
     * resets it to 0 before a new connect.
     */
    public static int connectionState;
    /** True while the screen is in the foreground. */
    public boolean isActive;
    public Button serverButton;
    public VpnStateListener stateListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The start tasks update views and download their config in one run() on this thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        setContentView(R.layout.activity_main);
        // Static reference through which the start tasks and the server-list listener reach this
        // screen.
        MyApplication.mainActivity = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        statusText = findViewById(R.id.status_text);
        animationView = findViewById(R.id.power_button);
        adContainer = findViewById(R.id.ad_container);
        serverButton = findViewById(R.id.server_button);
        animationView.setAnimation("power-button2.json");
        animationView.setOnClickListener(new ConnectClickListener(this));
        // Protocol-0 mode opens CountryActivity2 with code 600, and any other mode opens
        // CountryActivity with code 400. The mode is read once here, so a later protocol change
        // only reaches this listener once the screen is created again.
        serverButton.setOnClickListener(new OpenServerListClickListener(this, !usesProtocol0()));

        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        // Each delay value the view model publishes is handed to ConnectionCheckTask on the UI
        // thread.
        viewModel.delay.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long delay) {
                runOnUiThread(new ConnectionCheckTask(MainActivity2.this, delay));
            }
        });
        stateListener = new VpnStateListener(this);
        // Paired with removeStateListener in onDestroy, so a destroyed screen stops receiving VPN
        // state updates.
        VpnStatus.addStateListener(stateListener);

        // The 6000 ms countdown and the two-second flag thread start on every creation, including
        // the one that restart() triggers.
        new AdCountdownTimer(this, 6000L).start();
        new Thread(new EnableAfterDelayTask(this)).start();

        // POST_NOTIFICATIONS became a runtime permission in API 33, so older versions skip the
        // prompt.
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.notification_permission_title)
                    .setMessage(R.string.notification_permission_text)
                    .setPositiveButton(R.string.allow, new NotificationPermissionListener(this))
                    .show();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        isActive = true;
        // An explicit choice wins, and selectedRandom, recorded when protocol 0 picks a server, is
        // the fallback. -1 means neither key is stored, and the button text is left as it is.
        int index = preferences.getInt("selected", preferences.getInt("selectedRandom", -1));
        if (index >= 0) {
            String city = preferences.getString("city" + index, "").trim();
            // For example, flag "it" with city "Milan" gives "Italy - Milan" in an English locale;
            // a blank city drops the " - " suffix.
            serverButton.setText(getCountryName(preferences.getString("flag" + index, "")) + (city.equals("") ? "" : " - " + city));
        }
    }

    @Override
    public final void onPause() {
        isActive = false;
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        VpnStatus.removeStateListener(stateListener);
        super.onDestroy();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.protocol_0 || id == R.id.protocol_1) {
            // commit() writes synchronously, so protocolType is stored before SettingsLoadTask
            // starts.
            preferences.edit().putInt("protocolType", id == R.id.protocol_0 ? 0 : 1).commit();
            new SettingsLoadTask(this).execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The power button: disconnects a running VPN, else connects from the first server. */
    public final void toggleConnection() {
        if (PromoHelper.isVpnRunning(this)) {
            AdManager.showInterstitial(400);
        } else {
            // Only reset when no VPN is running, so a new connect tries the shuffled servers from
            // the first one.
            connectionState = 0;
            AdManager.showInterstitial(10);
        }
    }

    /**
     * Protocol 0 on a high-filtered device tries the shuffled servers; otherwise the selected
     * server's link is started by the task its marker names, or directly.
     */
    public final void connect() {
        if (usesProtocol0()) {
            onServerSelected(connectionState);
            return;
        }
        // The default here is 0, unlike the -1 in onResume, so a connect always has an index to
        // read.
        int index = preferences.getInt("selected", preferences.getInt("selectedRandom", 0));
        String link = preferences.getString("link" + index, "");
        String user = preferences.getString("user" + index, "");
        String pass = preferences.getString("pass" + index, "");
        String flag = preferences.getString("flag" + index, "");
        Runnable task = null;
        // Markers are checked in the order _@token2_, _@token3_, _@token_. "_@token_" is not a
        // substring of the other two, so each link matches at most one branch.
        if (link.contains("_@token2_")) {
            task = new FetchConfigAndStartVpnTask(this, link, preferences, flag, user, pass);
        } else if (link.contains("_@token3_")) {
            task = new DecryptAndStartVpnTask(this, link, flag, user, pass);
        } else if (link.contains("_@token_")) {
            task = new DownloadAndStartVpnTask(this, link, flag, user, pass);
        }
        if (task != null) {
            // Posting to the main looper runs the task after this method returns, on the same
            // thread. A link with no marker is passed to OpenVPN unchanged.
            new Handler(Looper.getMainLooper()).post(task);
        } else {
            OpenVpnApi.startVpn(this, link, getCountryName(flag), user, pass);
        }
    }

    /** Protocol 0 is used on a high-filtered device that has not chosen protocol 1. */
    private boolean usesProtocol0() {
        return MyApplication.instance.isHighFiltered() && preferences.getInt("protocolType", 0) == 0;
    }

    /**
     * Called by the start tasks to turn a server's flag code into the country name passed to
     * OpenVpnApi.
     */
    public final String getCountryName(String flag) {
        // Builds a Locale with an empty language and the flag as its region, so "it" gives the
        // country's name in the device language. A code with no known name comes back as the
        // uppercase code itself.
        return new Locale("", flag.trim()).getDisplayCountry();
    }

    /**
     * Starts the protocol-0 core with the n-th server of the shuffled order and tests it; past the
     * last one, stops and shows the disconnected look.
     */
    public final void onServerSelected(int index) {
        // Server indices in the order protocol 0 tries them; the raw list is cast element by
        // element to Integer.
        ArrayList items = MyApplication.cachedItems;
        Handler handler = new Handler(Looper.getMainLooper());
        if (index < items.size()) {
            int server = (Integer) items.get(index);
            // selectedRandom is recorded only while the user has not picked a server, so onResume
            // can label the button with the server in use.
            if (!preferences.contains("selected")) {
                preferences.edit().putInt("selectedRandom", server).commit();
            }
            viewModel.start(preferences.getString("link" + server, ""));
            handler.post(new ConnectionTestTask(this));
        } else {
            // An index past the end of the list means every server has been tried.
            viewModel.stop();
            handler.post(new ShowDisconnectedTask(this));
        }
    }

    /** Stops the running VPN, OpenVPN or protocol 0, and shows the disconnected look. */
    public final void stopVpnConnection() {
        // Both OpenVPN and the protocol-0 core are stopped, since either one may be running.
        OpenVpnApi.stopVpn();
        disconnect();
        new Handler(Looper.getMainLooper()).post(new ShowDisconnectedTask(this));
    }

    /** Stops the protocol-0 core. */
    public final void disconnect() {
        viewModel.stop();
    }

    /**
     * Starts a fresh copy of this screen and closes the current one, so all of the onCreate setup
     * runs again.
     */
    public final void restart() {
        startActivity(new Intent(this, MainActivity2.class));
        finish();
    }

    public final void loadServers() {
        new ServerListTask(this).execute();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles codes 400 and 600 from the pickers, plus 200. An ad is shown only if selected
        // changed since the picker opened: with selectedServer 2 and a pick of 5, code 600 stays
        // 600 and 400 or 200 becomes 400. If the picker closed without a tap, selected is still 2
        // and nothing happens.
        if (requestCode == 400 || requestCode == 600 || requestCode == 200) {
            if (preferences.getInt("selected", selectedServer) != selectedServer) {
                AdManager.showInterstitial(requestCode == 600 ? 600 : 400);
            }
        }
    }
}
