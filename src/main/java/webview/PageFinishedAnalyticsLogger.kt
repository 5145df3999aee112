/*
 * Logs a Firebase Analytics page-finished event from the given bundle after adding the current tab
 * index to it as a string, for example tab 2 stored under currentTab as "2".
 */
package webview

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import net.wellavik.planner.ui.views.webview.NestedScrollWebView

internal class PageFinishedAnalyticsLogger(
    private val view: NestedScrollWebView,
    private val fragment: WebViewFragment
) : Function1<Bundle, Unit> {
    override fun invoke(bundle: Bundle) {
        bundle.trackPageFinished()
    }

    /**
     * Logs the page finished event together with the current tab.
     */
    private fun Bundle.trackPageFinished() {
        // Without a context on the view nothing is logged and the bundle is left as it was;
        // otherwise the caller's bundle is changed in place.
        view
            .context
            ?.also {
                putString("currentTab", fragment.navigationState.currentTabIndex.toString())
                FirebaseAnalytics.getInstance(it).logEvent("manageOnPageFinished", this)
            }
    }
}
