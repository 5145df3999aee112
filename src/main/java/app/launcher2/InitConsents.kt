/*
 * Applies the user's consent to the tracking libraries at startup. It either follows the consent
 * manager's flow or, when consents are disabled, grants every tracker at once. In the enabled
 * path, init() runs before the flow is collected, and every emitted map is handed to a
 * ConsentCollector for as long as the process lives.
 */
package app.launcher2

import android.content.Context
import app.ads.AdsSettings
import io.branch.referral.Branch as BranchTracker
import app.consent.ConsentManager
import app.exception.CachedException
import app.tracking2.AppsFlyerTrackingLibrary
import app.tracking2.BundleTrackingLibrary
import app.tracking2.ComscoreTrackingLibrary
import app.tracking2.FirebaseTrackingLibrary
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun Context.initConsents(
    consentManager: ConsentManager,
    appsFlyerTrackingLibrary: AppsFlyerTrackingLibrary,
    branch: BranchTracker,
    comscoreTrackingLibrary: ComscoreTrackingLibrary,
    facebookTrackingLibrary: BundleTrackingLibrary,
    firebaseTrackingLibrary: FirebaseTrackingLibrary,
    isConsentsEnabled: Boolean
) {
    if (isConsentsEnabled) {
        try {
            consentManager.init()
            // The try covers only init() and starting the coroutine; exceptions thrown later
            // inside the collection never reach the catch.
            GlobalScope.launch {
                consentManager.getConsents().collect(
                    ConsentCollector(
                        appsFlyerTrackingLibrary = appsFlyerTrackingLibrary,
                        branch = branch,
                        comscoreTrackingLibrary = comscoreTrackingLibrary,
                        facebookTrackingLibrary = facebookTrackingLibrary,
                        firebaseTrackingLibrary = firebaseTrackingLibrary,
                        context = this@initConsents
                    )
                )
            }
        } catch (exception: CachedException) {
            // Ignored; the trackers are left unchanged.
        }
    } else {
        appsFlyerTrackingLibrary.changePrivacyConsent(true)
        branch.disableTracking(false)
        comscoreTrackingLibrary.changePrivacyConsent(true)
        facebookTrackingLibrary.changePrivacyConsent(true)
        firebaseTrackingLibrary.changePrivacyConsent(true)
        // This uses applicationContext, while the enabled path passes the receiver Context itself.
        AdsSettings.setPersonalizedAds(applicationContext, false)
    }
}
