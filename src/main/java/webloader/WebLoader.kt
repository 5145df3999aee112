package webloader

import android.annotation.SuppressLint
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import app.flags.FeatureFlags
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import web.CommonWebUtils

/**
 * Loads a page of the app's web in a WebView the way the app's screens do: JavaScript and storage
 * on, the session cookies kept (also for third-party frames), and the app's user agent (with the
 * current connection type), which is handed to [onUserAgent] so the API calls send the same one.
 */
internal object WebLoader {

    @SuppressLint("SetJavaScriptEnabled")
    fun load(
        webView: WebView,
        url: String?,
        networkManager: NetworkManager,
        flagSystemManager: FeatureFlags,
        commonWebUtils: CommonWebUtils,
        preferencesProvider: PreferencesProvider,
        onUserAgent: (String) -> Unit
    ) {
        with(webView.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
        }
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            setAcceptThirdPartyCookies(webView, true)
        }
        // The debug-only switch lets the web team inspect the app's pages.
        WebView.setWebContentsDebuggingEnabled(flagSystemManager.isDebugOnlyFeatureEnabled())
        val userAgent = commonWebUtils.getUserAgent(
            webView.context,
            WebSettings.getDefaultUserAgent(webView.context),
            networkManager.getConnectionType()
        )
        webView.settings.userAgentString = userAgent
        onUserAgent(userAgent)
        url?.let { webView.loadUrl(it) }
    }
}
