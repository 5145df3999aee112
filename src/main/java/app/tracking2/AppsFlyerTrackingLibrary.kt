/*
 * Adapts the AppsFlyer SDK to TrackingLibrary: the SDK instance is created lazily, consent toggles
 * start and stop, and events are forwarded with the stored context.
 */
package app.tracking2

import android.content.Context
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.bravatec.android.lib.tracking.model.TrackingLibrary
import java.io.Serializable

class AppsFlyerTrackingLibrary(
    private val context: Context,
    devKey: String,
    customerUserId: String?,
    trackOnInit: Boolean,
) : TrackingLibrary {

    // Listener that ignores all conversion callbacks
    private val conversionListener = object : AppsFlyerConversionListener {
        override fun onConversionDataSuccess(map: MutableMap<String, Any>) {
        }

        override fun onConversionDataFail(s: String) {
        }

        override fun onAppOpenAttribution(map: MutableMap<String, String>) {
        }

        override fun onAttributionFailure(s: String) {
        }
    }

    /**
     * Initialized on first access, which is construction when trackOnInit is set; the customer
     * user id is applied only when non-null. Declared above init so it exists when init reads it.
     */
    private val appsFlyer = lazy {
        AppsFlyerLib.getInstance().init(devKey, conversionListener, context)
            .also { instance ->
                customerUserId?.let(instance::setCustomerUserId)
            }
    }

    init {
        if (trackOnInit) {
            getAppsFlyer().start(context)
        }
    }

    fun getAppsFlyer() = appsFlyer.value

    override fun changePrivacyConsent(consent: Boolean) {
        with(getAppsFlyer()) {
            if (consent) {
                stop(false, context)
                start(context)
            } else {
                // Without consent tracking is stopped; with consent it is stopped with false and
                // then started again.
                stop(true, context)
            }
        }
    }

    override fun track(event: String, eventValues: Map<String, Serializable>?) {
        getAppsFlyer().logEvent(context, event, eventValues)
    }
}
