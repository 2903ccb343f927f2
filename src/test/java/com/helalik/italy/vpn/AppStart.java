package com.helalik.italy.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.utils.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): Robolectric is the host. It starts the Application, creates the startup
 * provider as a device does before any activity, sends the launcher intent to SplashActivity, lets
 * the clock run past the splash, follows each activity started, and prints each screen's visible
 * texts and process lifecycle state and saves a PNG of it under target/screens/. Kept out of
 * `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Starts from cleared state, so that state left behind by other tests doesn't change what
        // the screens show.
        TestSupport.reset();
        TestSupport.createStartupProvider();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        int n = 1;
        show(screen, n + "-splash");
        // 16 s of clock lets the splash's timers run out before the started activities are
        // followed.
        TestSupport.run(16000);
        Intent next;
        // Stops after four screens past the splash (n reaches 5), so a screen that keeps starting
        // activities can't loop forever.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null && n < 5) {
            // The started class must be an Activity subclass, otherwise asSubclass throws
            // ClassCastException.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            // Each followed screen gets 8 s of clock before it is captured.
            TestSupport.run(8000);
            show(screen, ++n + "-" + type.getSimpleName());
        }
    }

    private static void show(Activity screen, String name) throws Exception {
        System.out.println("== " + screen.getClass().getName() + (screen.isFinishing() ? " (finished)" : "")
                + ", process lifecycle " + ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        for (String text : TestSupport.texts(screen.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
        // Dialog texts are printed separately, marked so they can be told apart from the window's
        // texts.
        for (String text : TestSupport.texts(ShadowDialog.getLatestDialog())) {
            System.out.println("   [dialog] " + text);
        }
        System.out.println("   screen saved: " + TestSupport.screenshot(screen, name).getPath());
    }
}
