package webview

import app.settings.flags.FeatureToggle
import config.server.ServerConfig

/**
 * The web-view fallback switch, set by the web site in the "app_webview_fallback" cookie of its
 * host ("1" turns it on).
 */
class CookieService(
    private val serverConfig: ServerConfig,
    private val onGetCookie: (String?, String?) -> String?,
) : FeatureToggle {
    override fun isEnabled(): Boolean =
        onGetCookie(serverConfig.webBaseUrl(), "app_webview_fallback") == "1"
}
