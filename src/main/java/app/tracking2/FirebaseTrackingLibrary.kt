/*
 * Forwards events to Firebase Analytics and maps consent to its collection flag, applied at
 * construction from trackOnInit.
 */
package app.tracking2

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.bravatec.android.lib.android.extensions.toBundle
import com.bravatec.android.lib.tracking.model.TrackingLibrary
import java.io.Serializable

class FirebaseTrackingLibrary(
    context: Context,
    trackOnInit: Boolean,
) : TrackingLibrary {

    private val firebaseAnalytics = lazy {
        FirebaseAnalytics.getInstance(context)
    }

    init {
        // This reads firebaseAnalytics, so that property must be declared above init, and the
        // instance is created at construction.
        changePrivacyConsent(trackOnInit)
    }

    fun getFirebaseAnalytics() = firebaseAnalytics.value

    override fun changePrivacyConsent(consent: Boolean) {
        getFirebaseAnalytics().setAnalyticsCollectionEnabled(consent)
    }

    override fun track(event: String, eventValues: Map<String, Serializable>?) {
        // Spaces become underscores, e.g. "add to cart" logs as "add_to_cart".
        getFirebaseAnalytics().logEvent(
            event.replace(" ", "_"),
            eventValues.toBundle(),
        )
    }
}
