/*
 * Sends events through the Facebook AppEventsLogger and maps consent to the SDK's data processing
 * options, applied once at construction from trackOnInit.
 */
package app.tracking2

import android.content.Context
import com.bravatec.android.lib.android.extensions.toBundle
import com.bravatec.android.lib.tracking.model.TrackingLibrary
import java.io.Serializable
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger

class BundleTrackingLibrary(
    context: Context,
    trackOnInit: Boolean,
) : TrackingLibrary {

    /**
     * Built on first track; the SDK is initialized here only if it has not been already.
     */
    private val analytics = lazy {
        // The SDK's init provider runs before the app only where the host starts providers.
        @Suppress("DEPRECATION")
        if (!FacebookSdk.isInitialized()) FacebookSdk.sdkInitialize(context.applicationContext)
        AppEventsLogger.newLogger(context)
    }

    init {
        changePrivacyConsent(trackOnInit)
    }

    fun getAnalytics() = analytics.value

    override fun changePrivacyConsent(consent: Boolean) {
        val tags =
            if (consent) emptyArray<String>()
            else null
        // Consent clears the options with an empty array; otherwise the null falls back to the
        // fixed tag.
        FacebookSdk.setDataProcessingOptions(tags ?: arrayOf("LDU"))
    }

    override fun track(event: String, eventValues: Map<String, Serializable>?) {
        getAnalytics().logEvent(event, eventValues.toBundle())
    }
}
