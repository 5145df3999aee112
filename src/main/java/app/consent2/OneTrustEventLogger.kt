/*
 * Logs consent UI events from the OneTrust SDK listener to logcat at debug level, all under the
 * tag OneTrustPlanner. Each override here only writes one log line, with its arguments placed in
 * the message through string templates, so a null reason or category appears as the text null.
 * Nothing is stored, so the order or number of callbacks has no effect on later ones.
 */
package app.consent2

import android.util.Log
import com.onetrust.otpublishers.headless.Public.OTEventListener
import com.onetrust.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason

/**
 * Being open lets a subclass override single callbacks to act on consent events, while the
 * callbacks it leaves alone keep logging.
 */
open class OneTrustEventLogger : OTEventListener() {
    override fun onShowBanner(otUIDisplayReason: OTUIDisplayReason?) {
        // The display reason is printed through its own toString, so the log shows whatever text
        // the SDK type gives it.
        Log.d("OneTrustPlanner", "onShowBanner: $otUIDisplayReason")
    }

    override fun onHideBanner() {
        Log.d("OneTrustPlanner", "onHideBanner")
    }

    override fun onBannerClickedAcceptAll() {
        Log.d("OneTrustPlanner", "onBannerClickedAcceptAll")
    }

    override fun onBannerClickedRejectAll() {
        Log.d("OneTrustPlanner", "onBannerClickedRejectAll")
    }

    override fun onPreferenceCenterAcceptAll() {
        Log.d("OneTrustPlanner", "onPreferenceCenterAcceptAll")
    }

    override fun onPreferenceCenterRejectAll() {
        Log.d("OneTrustPlanner", "onPreferenceCenterRejectAll")
    }

    override fun onPreferenceCenterConfirmChoices() {
        Log.d("OneTrustPlanner", "onPreferenceCenterConfirmChoices")
    }

    override fun onShowPreferenceCenter(otUIDisplayReason: OTUIDisplayReason?) {
        Log.d("OneTrustPlanner", "onShowPreferenceCenter: $otUIDisplayReason")
    }

    override fun onHidePreferenceCenter() {
        Log.d("OneTrustPlanner", "onHidePreferenceCenter")
    }

    /**
     * The consent Int is logged as received; its values are set by the SDK and are not interpreted
     * here.
     */
    override fun onPreferenceCenterPurposeConsentChanged(
        categoryID: String?,
        consent: Int
    ) {
        Log.d("OneTrustPlanner", "onPreferenceCenterPurposeConsentChanged: $categoryID, $consent")
    }

    override fun onPreferenceCenterPurposeLegitimateInterestChanged(
        categoryID: String?,
        legitimateInterest: Int
    ) {
        Log.d(
            "OneTrustPlanner",
            "onPreferenceCenterPurposeLegitimateInterestChanged: $categoryID, $legitimateInterest"
        )
    }

    /**
     * This message puts a space rather than a colon before the interaction type, unlike the other
     * callbacks that log an argument.
     */
    override fun allSDKViewsDismissed(consentInteractionType: String?) {
        Log.d("OneTrustPlanner", "allSDKViewsDismissed $consentInteractionType")
    }

    override fun onShowVendorList() {
        Log.d("OneTrustPlanner", "onShowVendorList")
    }

    override fun onHideVendorList() {
        Log.d("OneTrustPlanner", "onHideVendorList")
    }

    override fun onVendorConfirmChoices() {
        Log.d("OneTrustPlanner", "onVendorConfirmChoices")
    }

    override fun onVendorListVendorConsentChanged(
        categoryID: String?,
        consent: Int
    ) {
        // The vendor-list callbacks log the same way as the preference-center ones, so their lines
        // differ only by the name in the message.
        Log.d("OneTrustPlanner", "onVendorListVendorConsentChanged: $categoryID, $consent")
    }

    override fun onVendorListVendorLegitimateInterestChanged(
        categoryID: String?,
        legitimateInterest: Int
    ) {
        Log.d(
            "OneTrustPlanner",
            "onVendorListVendorLegitimateInterestChanged: $categoryID, $legitimateInterest"
        )
    }
}
