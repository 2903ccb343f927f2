package com.helalik.italy.vpn.viewmodel;

import android.app.Application;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import libv2ray.V2RayCore;

/**
 * Protocol-0 connection through the V2Ray core: start with a server, stop, and the
 * real-ping test of the current server, whose result (ms, or -1 on failure) the activity observes.
 */
public class MainViewModel extends AndroidViewModel {
    /** The delay-test address setting and its default. */
    public static final String DELAY_TEST_URL = "delayTestUrl";
    /**
     * Used when the setting is unset. The setting is read on each test, so a change applies to the
     * next test.
     */
    public static final String DEFAULT_DELAY_TEST_URL = "https://www.gstatic.com/generate_204";

    /**
     * Posted from a worker thread. Observers see the delay in ms, or -1 when the test failed.
     */
    public final MutableLiveData<Long> delay = new MutableLiveData<>();

    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    public void start(String server) {
        V2RayCore.start(server);
    }

    public void stop() {
        V2RayCore.stop();
    }

    public void testCurrentServerRealPing() {
        // The address is read on the calling thread before the worker thread starts.
        final String url = PreferenceManager.getDefaultSharedPreferences(getApplication())
                .getString(DELAY_TEST_URL, DEFAULT_DELAY_TEST_URL);
        // measureDelay blocks, so it runs off the main thread, and postValue is the thread-safe
        // setter. Each call starts its own thread, so overlapping tests post their results in the
        // order they finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                delay.postValue(V2RayCore.measureDelay(url));
            }
        }).start();
    }
}
