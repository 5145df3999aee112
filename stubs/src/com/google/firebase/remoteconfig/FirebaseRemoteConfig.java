// Stand-in for Firebase Remote Config (not served). Values are looked up in the activated remote
// values, then in the defaults the app set. The "remote" values are those published with
// publish(), the stand-in for the console; fetchAndActivate() activates them. All of it lives as
// long as the app's process (its Application).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Object process;
    private final Map<String, String> published = new HashMap<>();

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(Object process) {
        this.process = process;
    }

    public static FirebaseRemoteConfig getInstance() {
        // The application is looked up before taking this class's lock: the lookup waits while the
        // host creates an application, which may itself ask for the instance.
        Object process = currentApplication();
        synchronized (FirebaseRemoteConfig.class) {
            if (instance == null || instance.process != process) instance = new FirebaseRemoteConfig(process);
            return instance;
        }
    }

    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** Publishes remote values; the app sees them after its next fetchAndActivate(). */
    public static void publish(Map<String, ?> values) {
        FirebaseRemoteConfig config = getInstance();
        synchronized (config) {
            config.published.clear();
            for (Map.Entry<String, ?> e : values.entrySet()) config.published.put(e.getKey(), String.valueOf(e.getValue()));
        }
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> e : values.entrySet()) defaults.put(e.getKey(), String.valueOf(e.getValue()));
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> fetchAndActivate() {
        boolean changed = !active.equals(published);
        active.clear();
        active.putAll(published);
        return Tasks.forResult(changed);
    }

    private synchronized String value(String key) {
        String v = active.get(key);
        return v != null ? v : defaults.get(key);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(value(key));
    }

    public long getLong(String key) {
        String v = value(key);
        try {
            return v == null ? 0L : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public String getString(String key) {
        String v = value(key);
        return v == null ? "" : v;
    }
}
