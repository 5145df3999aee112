// Stand-in for the Facebook SDK's static settings (the real SDK needs its auto-initialization,
// which does not run here): keeps the data processing options.
package com.facebook;

public final class FacebookSdk {
    private static String[] dataProcessingOptions = new String[0];
    private static boolean initialized;

    private FacebookSdk() {}

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options == null ? new String[0] : options;
    }

    public static String[] getDataProcessingOptions() {
        return dataProcessingOptions;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
