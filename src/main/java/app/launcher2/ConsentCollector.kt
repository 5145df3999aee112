/*
 * Receives each consent map from a flow and passes the matching on or off choice to every tracking
 * library and to the ads settings. Any category missing from the map counts as not granted,
 * because each check compares against true.
 */
package app.launcher2

import android.content.Context
import app.ads.AdsSettings
import io.branch.referral.Branch as BranchTracker
import app.consent2.ConsentCategory
import app.tracking2.AppsFlyerTrackingLibrary
import app.tracking2.BundleTrackingLibrary
import app.tracking2.ComscoreTrackingLibrary
import app.tracking2.FirebaseTrackingLibrary
import kotlinx.coroutines.flow.FlowCollector

internal class ConsentCollector(
    private val appsFlyerTrackingLibrary: AppsFlyerTrackingLibrary,
    private val branch: BranchTracker,
    private val comscoreTrackingLibrary: ComscoreTrackingLibrary,
    private val facebookTrackingLibrary: BundleTrackingLibrary,
    private val firebaseTrackingLibrary: FirebaseTrackingLibrary,
    private val context: Context
) : FlowCollector<Map<ConsentCategory, Boolean>> {

    override suspend fun emit(value: Map<ConsentCategory, Boolean>) {
        // Facebook consent needs all three categories granted; for example, PERFORMANCE and
        // FUNCTIONAL true with SOCIAL_MEDIA absent gives false.
        val hasConsentForFacebook = listOf(
            ConsentCategory.PERFORMANCE,
            ConsentCategory.FUNCTIONAL,
            ConsentCategory.SOCIAL_MEDIA
        ).map { value[it] }.all { it == true }
        appsFlyerTrackingLibrary.changePrivacyConsent(value[ConsentCategory.FUNCTIONAL] == true)
        // This is inverted: tracking is disabled unless TARGETING is granted, and the same
        // inverted value goes to setPersonalizedAds below.
        branch.disableTracking(value[ConsentCategory.TARGETING] != true)
        comscoreTrackingLibrary.changePrivacyConsent(value[ConsentCategory.FUNCTIONAL] == true)
        facebookTrackingLibrary.changePrivacyConsent(hasConsentForFacebook)
        firebaseTrackingLibrary.changePrivacyConsent(value[ConsentCategory.FUNCTIONAL] == true)
        AdsSettings.setPersonalizedAds(
            context,
            value[ConsentCategory.TARGETING] != true
        )
    }
}
