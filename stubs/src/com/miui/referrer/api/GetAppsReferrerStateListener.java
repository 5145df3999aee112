// Stand-in for Xiaomi's GetApps install-referrer API (com.miui.referrer, not served), which the
// AppsFlyer SDK links against: the listener it implements.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
