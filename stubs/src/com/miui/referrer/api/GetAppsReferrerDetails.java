// Stand-in for Xiaomi's GetApps install-referrer API (com.miui.referrer, not served): the details
// of an install, with the members the AppsFlyer SDK reads. There is no GetApps store here, so the
// install has no referrer.
package com.miui.referrer.api;

public class GetAppsReferrerDetails {
    public String getInstallReferrer() { return null; }

    public String getInstallVersion() { return null; }

    public long getInstallBeginTimestampSeconds() { return 0L; }

    public long getInstallBeginTimestampServerSeconds() { return 0L; }

    public long getReferrerClickTimestampSeconds() { return 0L; }

    public long getReferrerClickTimestampServerSeconds() { return 0L; }
}
