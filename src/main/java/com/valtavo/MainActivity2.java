package com.valtavo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.helalik.italy.vpn.viewmodel.MainViewModel;

import npdcc0.DtcLoader;
import npdcc0.hidden.Hidden0;

/**
 * Main VPN screen; most of its behaviour is bound to native code, and its static fields are shared
 * with the helper tasks.
 */
public class MainActivity2 extends AppCompatActivity {
    public int selectedServer;
    public MainViewModel viewModel;
    public SharedPreferences preferences;
    public static TextView statusText;
    public FrameLayout adContainer;
    public boolean delayElapsed;
    public String preferenceName = "italy_vpn_sampleapps";
    public static LottieAnimationView animationView;
    /**
     * Static so the helper tasks can reach these views without an instance.
     */
    public static int connectionState;

    static {
        // Binds the native implementations of the methods below
        DtcLoader.registerNativesForClass(0, MainActivity2.class);
        // Must run after the natives are registered in this same block.
        Hidden0.special_clinit_0_160(MainActivity2.class);
    }

    @Override
    public final native void onCreate(Bundle savedInstanceState);

    @Override
    public final native boolean onCreateOptionsMenu(Menu menu);

    @Override
    public final native boolean onOptionsItemSelected(MenuItem item);

    public final native void i();

    public final native void l();

    public final native void n(boolean state);

    public final native void m();

    public final native void h();

    public final native void o();

    /**
     * Called by the start tasks to turn a host into the value passed to OpenVpnApi.
     */
    public final native String j(String domain);

    public final native void p(int index);

    public final native String k();

    public final native void q();

    public final native void r();

    @Override
    public final native void onActivityResult(int requestCode, int resultCode, Intent data);
}
