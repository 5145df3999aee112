// Stand-in for Huawei's AppGallery install-referrer API (not served): the details of an install,
// with the members the Branch SDK reads. There is no AppGallery here, so there is no referrer.
package com.huawei.hms.ads.installreferrer.api;

public class ReferrerDetails {
    public String getInstallReferrer() { return null; }

    public long getReferrerClickTimestampSeconds() { return 0L; }

    public long getInstallBeginTimestampSeconds() { return 0L; }
}
