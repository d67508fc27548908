/*
 * Replacement for Firebase Remote Config, whose server cannot be had here. fetch() reads the
 * key/values from a local Java properties file named by the system property
 * "remoteconfig.source"; with no source the fetch fails. activate() makes the fetched values the
 * ones getString() returns. Only the members this project calls.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class FirebaseRemoteConfig {
    public static final String SOURCE_PROPERTY = "remoteconfig.source";

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings;
    private Properties fetched;
    private Properties active = new Properties();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // Stored only; nothing here reads these settings.
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /**
     * The interval is ignored here; Firebase serves cached values fetched within it.
     */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        String source = System.getProperty(SOURCE_PROPERTY);
        if (source == null || source.isEmpty()) {
            return Tasks.forException(new IOException("no remote config source: set " + SOURCE_PROPERTY));
        }
        Properties values = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(source), StandardCharsets.UTF_8)) {
            values.load(reader);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        fetched = values;
        return Tasks.forResult(null);
    }

    /** True when fetched values became the active ones. */
    public Task<Boolean> activate() {
        if (fetched == null) return Tasks.forResult(false);
        active = fetched;
        fetched = null;
        return Tasks.forResult(true);
    }

    /** The active value, or "" for an unknown key. */
    public String getString(String key) {
        return active.getProperty(key, "");
    }
}
