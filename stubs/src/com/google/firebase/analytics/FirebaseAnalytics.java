// Stand-in for Firebase Analytics (not served): keeps the events it is given while collection is on.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final List<String> events = new ArrayList<>();
    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {}

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void logEvent(String name, Bundle params) {
        // Keeps only the event name and drops the params; Firebase Analytics uploads the event
        // with its parameters.
        if (collectionEnabled) events.add(name);
    }

    public List<String> getLoggedEvents() {
        return events;
    }
}
