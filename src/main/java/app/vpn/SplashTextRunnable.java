package app.vpn;

import com.utils.SplashActivity;

/**
 * Opens the main screen once the app-open ad flow has had its time, so a stuck ad can't hold the
 * splash screen.
 */
public final class SplashTextRunnable implements Runnable {
    public final SplashActivity activity;

    public SplashTextRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This is skipped once the splash is destroyed or finishing, so the main screen isn't
        // opened from a splash that is already closing.
        if (!activity.destroyed && !activity.isFinishing()) {
            activity.openMainActivity();
        }
    }
}
