// Stand-in for Firebase Performance's URL connection instrumentation (a monitoring SDK): hands the
// connection back as it is.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
