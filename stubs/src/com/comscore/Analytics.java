// Stand-in for the Comscore analytics SDK (not served): keeps its configuration, sends nothing.
package com.comscore;

import android.content.Context;

/**
 * start sets only a flag and ignores its context.
 */
public final class Analytics {
    private static final Configuration configuration = new Configuration();
    private static boolean started;
    private static int hiddenEvents;

    private Analytics() {}

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static void start(Context context) {
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }

    public static void notifyHiddenEvent() {
        hiddenEvents++;
    }

    public static int getHiddenEventCount() {
        return hiddenEvents;
    }
}
