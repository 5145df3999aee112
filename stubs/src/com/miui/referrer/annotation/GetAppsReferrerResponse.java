// Stand-in for Xiaomi's GetApps install-referrer API (com.miui.referrer, not served): the response
// codes, which the Branch SDK reads from the companion's OK field.
package com.miui.referrer.annotation;

public final class GetAppsReferrerResponse {
    public static final class Companion {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
    }
}
