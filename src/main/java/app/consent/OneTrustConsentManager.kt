/*
 * Wraps the OneTrust headless SDK behind ConsentManager, creating the SDK lazily and starting it
 * once through init. After startup, whether it succeeds or fails, and after each banner or
 * preference-center decision, it reads the WebView consent script and per-category statuses. It
 * then publishes them on two shared flows from a main-thread scope, and only the script flow
 * replays its latest value.
 */
package app.consent

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.consent2.ConsentCategory
import app.consent2.OneTrustEventLogger
import app.exception.CachedException
import com.onetrust.otpublishers.headless.Public.OTCallback
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.onetrust.otpublishers.headless.Public.Response.OTResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class OneTrustConsentManager(
    private val cdnLocation: String,
    private val domainId: String,
    private val language: String,
    context: Context
) : ConsentManager {

    /**
     * Set before startSDK runs, so a second init throws even if the first start failed.
     */
    private var initialized = false
    /**
     * SupervisorJob keeps one failed emission from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Built on first access, so query or show calls made before init also create the SDK without
     * starting it.
     */
    private val sdk: Lazy<OTPublishersHeadlessSDK> = lazy { OTPublishersHeadlessSDK(context) }

    /**
     * Replay of 1 lets a late subscriber still receive the most recent consent script.
     */
    private val javascriptFlow: MutableSharedFlow<String> = MutableSharedFlow(replay = 1)
    /**
     * No replay or buffer, so a map emitted while nobody collects is lost.
     */
    private val consentsFlow: MutableSharedFlow<Map<ConsentCategory, Boolean>> =
        MutableSharedFlow()

    override fun isConsentGiven(optanonCategory: ConsentCategory): Boolean {
        Timber.tag("OneTrustPlanner").d("Check ${optanonCategory} consent")
        // Any status other than 0 counts as given, so a negative status also returns true.
        return sdk.value.getConsentStatusForGroupId(optanonCategory.groupId) != 0
    }

    override fun isBannerRequired(): Boolean {
        return sdk.value.shouldShowBanner()
    }

    override fun showPreferenceCenter(activity: FragmentActivity) {
        Timber.tag("OneTrustPlanner").d("Show preference center")
        sdk.value.showPreferenceCenterUI(activity)
    }

    override fun showBanner(activity: FragmentActivity) {
        Timber.tag("OneTrustPlanner").d("Show banner")
        sdk.value.showBannerUI(activity)
    }

    @Throws(CachedException::class)
    override fun init() {
        if (initialized) throw CachedException

        initialized = true
        sdk.value.startSDK(cdnLocation, domainId, language, null, object : OTCallback {
            override fun onFailure(otErrorResponse: OTResponse) {
                Timber.tag("OneTrustPlanner").d("initOTSDKData onFailure: $otErrorResponse")
                updateJavascript()
                updateConsents()
            }

            override fun onSuccess(otSuccessResponse: OTResponse) {
                Timber.tag("OneTrustPlanner")
                    .d("initOTSDKData onSuccess: status = ${otSuccessResponse.responseCode}")
                updateJavascript()
                updateConsents()
            }
        })
        // Registered after startSDK, so later consent choices also refresh both flows.
        sdk.value.addEventListener(consentEventListener)
    }

    override fun observeJavascript(): MutableSharedFlow<String> = javascriptFlow

    override fun getConsents(): MutableSharedFlow<Map<ConsentCategory, Boolean>> {
        return consentsFlow
    }

    /**
     * Queries every ConsentCategory and emits one map; statuses 1 and 0 for two categories give
     * {first=true, second=false}.
     */
    private fun updateConsents() = scope.launch {
        val map = ConsentCategory.values().associateWith {
            isConsentGiven(it)
        }
        consentsFlow.emit(map)
    }

    private fun updateJavascript() {
        // Read synchronously on the calling thread; only the emission is deferred to the scope.
        val javascript = sdk.value.otConsentJSForWebView
        // A null script is skipped, leaving the previously replayed script in place.
        if (javascript != null) {
            Timber.tag("OneTrustPlanner")
                .d("Setting new javascriptForWebView: $javascript")
            javascriptFlow.let {
                scope.launch { it.emit(javascript) }
            }
        }

        else Timber.tag("OneTrustPlanner")
            .d("Don't setting new javascriptForWebView because otPublishersHeadlessSDK.otConsentJSForWebView is null")
    }

    /**
     * Each override keeps the base handling via super, then republishes both script and consents.
     */
    private val consentEventListener = object : OneTrustEventLogger() {
        override fun onBannerClickedAcceptAll() {
            super.onBannerClickedAcceptAll()

            updateJavascript()
            updateConsents()
        }

        override fun onBannerClickedRejectAll() {
            super.onBannerClickedRejectAll()

            updateJavascript()
            updateConsents()
        }

        override fun onPreferenceCenterAcceptAll() {
            super.onPreferenceCenterAcceptAll()

            updateJavascript()
            updateConsents()
        }

        override fun onPreferenceCenterConfirmChoices() {
            super.onPreferenceCenterConfirmChoices()

            updateJavascript()
            updateConsents()
        }

        override fun onPreferenceCenterRejectAll() {
            super.onPreferenceCenterRejectAll()
            // Also runs the base banner reject-all handling.
            super.onBannerClickedRejectAll()

            updateJavascript()
            updateConsents()
        }

        override fun onVendorConfirmChoices() {
            super.onVendorConfirmChoices()

            updateJavascript()
            updateConsents()
        }
    }

}
