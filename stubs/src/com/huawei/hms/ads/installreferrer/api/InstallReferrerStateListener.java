// Stand-in for Huawei's AppGallery install-referrer API (com.huawei.hms:ads-installreferrer, not
// served), which the Branch SDK links against: the listener it implements.
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
