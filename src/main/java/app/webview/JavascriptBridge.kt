/*
 * Exposes methods that the page's JavaScript can call and forwards each call to a callback given
 * at construction. WebView runs these methods on a background thread, not the main thread. A null
 * optional callback makes its method do nothing.
 */
package app.webview

import android.webkit.JavascriptInterface

class JavascriptBridge(
    private val onShowToast: (messageEncoded: String, type: String?) -> Unit,
    private val onPageClosed: () -> Unit,
    private val onAppStats: ((key: String?, value: String?) -> Unit)? = null,
    private val onAppHidePusher: (() -> Unit)? = null
) {

    /**
     * This overload passes a null type to the two-argument one, so both page signatures reach
     * onShowToast.
     */
    @Suppress("UNUSED")
    @JavascriptInterface
    fun showToast(messageEncoded: String) = showToast(messageEncoded, null)

    @Suppress("UNUSED")
    @JavascriptInterface
    fun showToast(messageEncoded: String, type: String?) = onShowToast(messageEncoded, type)

    @Suppress("UNUSED")
    @JavascriptInterface
    fun pageClosed() = onPageClosed()

    @Suppress("UNUSED")
    @JavascriptInterface
    fun appStats(
        key: String?,
        value: String?
    ) {
        onAppStats?.invoke(key, value)
    }

    @Suppress("UNUSED")
    @JavascriptInterface
    fun appHidePusher() {
        onAppHidePusher?.invoke()
    }
}
