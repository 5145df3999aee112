/*
 * Configures Comscore for one publisher at construction and expresses consent as a persistent
 * label on that publisher's configuration; track sends nothing.
 */
package app.tracking2

import android.content.Context
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.bravatec.android.lib.base.extensions.toInt
import com.bravatec.android.lib.tracking.model.TrackingLibrary
import java.io.Serializable

class ComscoreTrackingLibrary(
    context: Context,
    private val publisherId: String,
    trackOnInit: Boolean,
) : TrackingLibrary {

    init {
        // The client and its starting label are configured before Analytics.start, so the consent
        // state from trackOnInit is in place when it starts.
        PublisherConfiguration.Builder()
            .publisherId(publisherId)
            .build()
            .apply {
                Analytics.getConfiguration().run {
                    addClient(this@apply)
                    enableImplementationValidationMode()
                    setPersistentLabel("cs_ucfr", trackOnInit.toInt.toString())
                }
            }
        Analytics.start(context)
    }

    override fun changePrivacyConsent(consent: Boolean) {
        // Looks the configuration up by publisherId, so it relies on init having added that
        // client.
        Analytics.getConfiguration()
            .getPublisherConfiguration(publisherId)
            .setPersistentLabel("cs_ucfr", consent.toInt.toString())

        Analytics.notifyHiddenEvent()
    }

    override fun track(event: String, eventValues: Map<String, Serializable>?) {
        // Events are not sent to Comscore
    }
}
