// Part of the Google Mobile Ads stand-in: every ad load is answered "no fill" on the main thread,
// as the SDK answers its callbacks there.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class NoFill {
    private NoFill() {
    }

    /** Posts the failure to the main thread; the caller's callback receives a NO_FILL error. */
    public static void answer(final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onNoFill(LoadAdError.noFill());
            }
        });
    }

    public interface Callback {
        void onNoFill(LoadAdError error);
    }
}
