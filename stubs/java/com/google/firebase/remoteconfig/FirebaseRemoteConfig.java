// Replacement of Firebase Remote Config (not served by Maven Central) and of its config server:
// fetchAndActivate() reads a JSON object of string values from the file named by the system
// property "remoteconfig.file" and activates them. Without that property, or when the file can't
// be read, the fetch fails as it does offline and the active values stay as they were.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final String FILE_PROPERTY = "remoteconfig.file";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> activeValues = new HashMap<>();

    FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** The fetch interval has no meaning here: every fetch reads the file. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** True when values were fetched and activated; a failed task when there is nothing to fetch. */
    public Task<Boolean> fetchAndActivate() {
        String path = System.getProperty(FILE_PROPERTY);
        if (path == null || path.trim().isEmpty()) {
            return Tasks.forException(new IOException("Remote config fetch failed: no config server (" + FILE_PROPERTY + " not set)"));
        }
        try {
            String text = new String(Files.readAllBytes(new File(path.trim()).toPath()), StandardCharsets.UTF_8);
            JSONObject json = new JSONObject(text);
            Map<String, String> fetched = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fetched.put(key, json.getString(key));
            }
            synchronized (activeValues) {
                activeValues.clear();
                activeValues.putAll(fetched);
            }
            // This is always true on success. The SDK gives false when the fetched values were
            // already active.
            return Tasks.forResult(true);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** The activated value of key, or "" when it has none. */
    public String getString(String key) {
        synchronized (activeValues) {
            String value = activeValues.get(key);
            return value == null ? "" : value;
        }
    }
}
