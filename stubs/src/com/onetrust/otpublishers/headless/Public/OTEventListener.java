// Stand-in for the OneTrust consent SDK (not served): consent UI events, each a no-op here.
package com.onetrust.otpublishers.headless.Public;

import com.onetrust.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason;

public abstract class OTEventListener {
    public void onShowBanner(OTUIDisplayReason reason) {}
    public void onHideBanner() {}
    public void onBannerClickedAcceptAll() {}
    public void onBannerClickedRejectAll() {}
    public void onPreferenceCenterAcceptAll() {}
    public void onPreferenceCenterRejectAll() {}
    public void onPreferenceCenterConfirmChoices() {}
    public void onShowPreferenceCenter(OTUIDisplayReason reason) {}
    public void onHidePreferenceCenter() {}
    public void onPreferenceCenterPurposeConsentChanged(String categoryId, int consent) {}
    public void onPreferenceCenterPurposeLegitimateInterestChanged(String categoryId, int legitimateInterest) {}
    public void allSDKViewsDismissed(String interactionType) {}
    public void onShowVendorList() {}
    public void onHideVendorList() {}
    public void onVendorConfirmChoices() {}
    public void onVendorListVendorConsentChanged(String vendorId, int consent) {}
    public void onVendorListVendorLegitimateInterestChanged(String vendorId, int legitimateInterest) {}
}
