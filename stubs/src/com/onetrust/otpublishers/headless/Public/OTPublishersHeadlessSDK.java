// Stand-in for the OneTrust consent SDK (not served). Consent per group is kept in the app's
// preferences: 1 given, 0 denied, -1 not asked yet. No banner UI is drawn; showing the banner or
// the preference center tells the listeners it was shown and dismissed.
package com.onetrust.otpublishers.headless.Public;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.fragment.app.FragmentActivity;
import com.onetrust.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason;
import com.onetrust.otpublishers.headless.Public.Response.OTResponse;
import java.util.ArrayList;
import java.util.List;

public class OTPublishersHeadlessSDK {
    private static final String PREFS = "OTStandIn";
    private final SharedPreferences prefs;
    private final List<OTEventListener> listeners = new ArrayList<>();
    private boolean started;

    public OTPublishersHeadlessSDK(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void startSDK(String cdnLocation, String domainId, String language, Object params, OTCallback callback) {
        // No configuration is downloaded. Start succeeds whenever the CDN location and domain id
        // are non-empty, and the language and params only go into the message. OneTrust instead
        // fetches the domain's data from the CDN and reports failure when that fetch fails.
        started = cdnLocation != null && !cdnLocation.isEmpty() && domainId != null && !domainId.isEmpty();
        if (callback == null) return;
        if (started) callback.onSuccess(new OTResponse(200, "started " + domainId + " " + language));
        else callback.onFailure(new OTResponse(400, "no CDN location or domain id"));
    }

    public int getConsentStatusForGroupId(String groupId) {
        return prefs.getInt(groupId, -1);
    }

    public void updatePurposeConsent(String groupId, boolean given) {
        prefs.edit().putInt(groupId, given ? 1 : 0).putBoolean("choiceMade", true).apply();
    }

    public boolean shouldShowBanner() {
        return started && !prefs.getBoolean("choiceMade", false);
    }

    public void showBannerUI(FragmentActivity activity) {
        for (OTEventListener l : listeners) l.onShowBanner(new OTUIDisplayReason("banner requested"));
        for (OTEventListener l : listeners) l.onHideBanner();
    }

    public void showPreferenceCenterUI(FragmentActivity activity) {
        for (OTEventListener l : listeners) l.onShowPreferenceCenter(new OTUIDisplayReason("preference center requested"));
        for (OTEventListener l : listeners) l.onHidePreferenceCenter();
    }

    public void addEventListener(OTEventListener listener) {
        listeners.add(listener);
    }

    public String getOtConsentJSForWebView() {
        if (!started) return null;
        StringBuilder groups = new StringBuilder();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith("C") && prefs.getInt(key, -1) == 1) groups.append(',').append(key);
        }
        return "window.OneTrustConsentGroups='" + groups + ",';";
    }
}
