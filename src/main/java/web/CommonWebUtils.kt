package web

import android.content.Context
import android.webkit.WebSettings
import android.webkit.WebView

/**
 * Builds the app's user agent (the WebView's own, plus the app's name and version and the current
 * connection type) and keeps a WebView's user agent up to date with the connection.
 */
open class CommonWebUtils {

    fun buildUserAgent(context: Context, defaultUserAgent: String, connectionType: String): String {
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        return "$defaultUserAgent $APP_AGENT/$versionName ($connectionType)"
    }

    fun getUserAgent(context: Context, defaultUserAgent: String, connectionType: String): String =
        buildUserAgent(context, defaultUserAgent, connectionType)

    fun applyConnectionType(webView: WebView, connectionType: String) {
        webView.settings.userAgentString =
            buildUserAgent(webView.context, WebSettings.getDefaultUserAgent(webView.context), connectionType)
    }

    fun trackNavigation(webView: WebView, connectionType: String) = applyConnectionType(webView, connectionType)

    private companion object {
        const val APP_AGENT = "WeddingPlannerAndroid"
    }
}
