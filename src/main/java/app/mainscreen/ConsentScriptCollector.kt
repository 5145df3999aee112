/*
 * Receives consent scripts from a flow and, for each one, gives it to the analytics tracking web
 * view and reloads that view before asking navigation to open the planning tools.
 */
package app.mainscreen

import android.util.Log
import app.launcher.LauncherAction
import kotlinx.coroutines.flow.FlowCollector

class ConsentScriptCollector(private val viewModelImpl: MainViewModelImpl) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        onConsentScript(value)
    }

    suspend fun onConsentScript(consentScript: String) {
        Log.d(
            "OneTrustPlanner",
            "Setting Consent Javascript from MainViewModelImpl to all webview: $consentScript"
        )
        viewModelImpl.analytics.trackInWebView(consentScript)
        viewModelImpl.analytics.reloadTrackingWebView()
        // Sent only after the script is set and the web view reloaded, once per emitted value.
        viewModelImpl.observeNavigation() forwardNavigation LauncherAction.OpenPlanningTools
    }
}
