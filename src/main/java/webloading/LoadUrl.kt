/*
 * Configures this WebView through configure, which sets its settings, cookies and user agent and
 * hands the agent to updateUserAgent. It then loads url, so the request goes out with that agent.
 */
package webloading

import android.webkit.WebView
import app.flags.FeatureFlags
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import web.CommonWebUtils
import webconfig.configure

/**
 * Loads [url] with the app's web settings and user agent (see [configure]).
 */
internal fun WebView.loadUrl(
    url: String,
    networkManager: NetworkManager,
    flagSystemManager: FeatureFlags,
    commonWebUtils: CommonWebUtils,
    preferencesProvider: PreferencesProvider,
    updateUserAgent: (String) -> Unit
) {
    configure(this, url, networkManager, flagSystemManager, commonWebUtils, preferencesProvider, updateUserAgent)
    loadUrl(url)
}
