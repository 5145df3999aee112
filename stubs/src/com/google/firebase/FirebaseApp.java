// Stand-in for Firebase (see FirebaseOptions): the named apps registered in this process.
package com.google.firebase;

import android.content.Context;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FirebaseApp {
    private static final Map<String, FirebaseApp> apps = new LinkedHashMap<>();
    private static Context process;
    private final String name;
    private final FirebaseOptions options;
    private final Context context;

    private FirebaseApp(Context context, String name, FirebaseOptions options) {
        this.context = context;
        this.name = name;
        this.options = options;
    }

    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        // The apps belong to one process, i.e. one Application; a new Application starts afresh.
        if (process != context.getApplicationContext()) {
            apps.clear();
            process = context.getApplicationContext();
        }
        if (apps.containsKey(name)) throw new IllegalStateException("FirebaseApp name " + name + " already exists!");
        FirebaseApp app = new FirebaseApp(context.getApplicationContext(), name, options);
        apps.put(name, app);
        return app;
    }

    /** The app registered under name, or null when there is none. */
    public static synchronized FirebaseApp getInstance(String name) {
        return apps.get(name);
    }

    public String getName() {
        return name;
    }

    public FirebaseOptions getOptions() {
        return options;
    }

    public Context getApplicationContext() {
        return context;
    }
}
