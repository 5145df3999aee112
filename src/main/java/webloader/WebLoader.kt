package webloader

import android.webkit.WebView
import app.flags.FeatureFlags
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import web.CommonWebUtils
import webconfig.configure

/**
 * Loads a page of the app's web in a WebView the way the app's screens do: JavaScript and storage
 * on, the session cookies kept (also for third-party frames), and the app's user agent (with the
 * current connection type), which is handed to [onUserAgent] so the API calls send the same one.
 */
internal object WebLoader {

    fun load(
        webView: WebView,
        url: String?,
        networkManager: NetworkManager,
        flagSystemManager: FeatureFlags,
        commonWebUtils: CommonWebUtils,
        preferencesProvider: PreferencesProvider,
        onUserAgent: (String) -> Unit
    ) {
        configure(webView, url, networkManager, flagSystemManager, commonWebUtils, preferencesProvider, onUserAgent)
        url?.let { webView.loadUrl(it) }
    }
}
