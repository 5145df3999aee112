// Stand-in for Huawei's AppGallery install-referrer API (com.huawei.hms:ads-installreferrer, not
// served), with the members the Branch SDK calls. There is no AppGallery on the device, so a
// connection reports the service as unavailable.
package com.huawei.hms.ads.installreferrer.api;

import android.content.Context;

public class InstallReferrerClient {
    public static final int SERVICE_UNAVAILABLE = 1;

    public static Builder newBuilder(Context context) { return new Builder(); }

    public void startConnection(InstallReferrerStateListener listener) {
        listener.onInstallReferrerSetupFinished(SERVICE_UNAVAILABLE);
    }

    public ReferrerDetails getInstallReferrer() { return new ReferrerDetails(); }

    public void endConnection() { }

    public static final class Builder {
        public InstallReferrerClient build() { return new InstallReferrerClient(); }
    }
}
