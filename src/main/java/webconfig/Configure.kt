package webconfig

import android.annotation.SuppressLint
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import app.flags.FeatureFlags
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import web.CommonWebUtils

/**
 * Sets a web view up as the app's pages need it: JavaScript and storage on, session cookies kept,
 * and the app's user agent (with the current connection type), handed to [onUpdateUserAgent] so
 * the API calls send the same one. [url] is the page it shows, if any; it is not reloaded.
 */
@SuppressLint("SetJavaScriptEnabled")
internal fun configure(
    webView: WebView,
    url: String?,
    networkManager: NetworkManager,
    flagSystemManager: FeatureFlags,
    commonWebUtils: CommonWebUtils,
    preferencesProvider: PreferencesProvider,
    onUpdateUserAgent: (String) -> Unit
) {
    with(webView.settings) {
        javaScriptEnabled = true
        domStorageEnabled = true
        databaseEnabled = true
        setGeolocationEnabled(true)
    }
    CookieManager.getInstance().apply {
        setAcceptCookie(true)
        setAcceptThirdPartyCookies(webView, true)
    }
    WebView.setWebContentsDebuggingEnabled(flagSystemManager.isDebugOnlyFeatureEnabled())
    val userAgent = commonWebUtils.getUserAgent(
        webView.context,
        WebSettings.getDefaultUserAgent(webView.context),
        networkManager.getConnectionType()
    )
    webView.settings.userAgentString = userAgent
    onUpdateUserAgent(userAgent)
}
