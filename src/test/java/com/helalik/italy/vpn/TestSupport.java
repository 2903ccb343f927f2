package com.helalik.italy.vpn;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import app.vpn.AdManager;
import com.utils.MyApplication;
import de.blinkt.openvpn.OpenVpnApi;
import de.blinkt.openvpn.core.VpnStatus;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import libv2ray.V2RayCore;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the tests and the start: clock, waiting on worker threads, screens, static state. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper's clock forward by ms in small steps, giving worker threads real time too. */
    public static void run(long ms) throws InterruptedException {
        // The clock moves in 100 ms steps with 5 ms of real sleep each, so run(1000) is 10 steps
        // and about 50 ms of real time. A remainder rounds up to a whole step: run(150) moves 200
        // ms, and run(0) only idles.
        for (long t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        // Runs what is due at the final clock time, including tasks the last step posted.
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper's clock along with real time until condition holds, at most 20 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is in real time. Each loop also moves the looper clock by 20 ms, so the
        // clock can advance by up to about 20 s as well.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 20 s");
            }
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Lets main-thread tasks posted while the condition came true run before the caller
        // checks.
        ShadowLooper.idleMainLooper();
    }

    /**
     * The host's part of the start: a device creates the manifest's providers before the first
     * activity, Robolectric only when one is asked for. androidx-startup's provider starts the
     * process lifecycle.
     */
    public static void createStartupProvider() {
        // The authority must match the manifest's androidx-startup provider, which is the
        // application id followed by ".androidx-startup".
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.helalik.italy.vpn.androidx-startup");
    }

    public static String b64(String text) {
        // NO_WRAP keeps the text on one line, so it fits inside a JSON string value.
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    /** The texts of the shown TextViews (buttons too) under view, in tree order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view drops its whole subtree. isShown is also false for a view that is not
        // attached to a window.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, so blank labels add no entries.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into target/screens/NAME.png and returns the file. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // A window that is not yet laid out is drawn at 480 by 800.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        // Only a window with no width is measured and laid out. A window that is already laid out
        // is drawn at its own size.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run.
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }

    /** Texts of a dialog's window, if one is showing. */
    public static List<String> texts(Dialog dialog) {
        // A null or dismissed dialog gives an empty list.
        return dialog == null || !dialog.isShowing() ? new ArrayList<String>() : texts(dialog.getWindow().getDecorView());
    }

    /**
     * Clears the state that outlives one test's application: VPN engines, ads, the main screen, and
     * the view-model factory that caches the first test's Application.
     */
    public static void reset() {
        try {
            // The factory keeps its instance in this private static field. Clearing it makes the
            // next getInstance build a factory for the current Application. If the field is
            // renamed, every test fails with an AssertionError.
            Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (MyApplication.mainActivity != null) {
            // The listener is removed before stopVpn below, so the previous test's activity hears
            // no state change.
            VpnStatus.removeStateListener(MyApplication.mainActivity.stateListener);
            MyApplication.mainActivity = null;
        }
        OpenVpnApi.stopVpn();
        V2RayCore.stop();
        AdManager.interstitialAd = null;
        AdManager.nativeAd = null;
        AdManager.adCounter = 0;
        AdManager.actionCode = 0;
        MyApplication.cachedItems = null;
    }
}
