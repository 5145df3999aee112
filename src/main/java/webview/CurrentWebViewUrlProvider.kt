/*
 * Reads the web view's current URL, or null when the fragment has no web view.
 */
package webview

internal class CurrentWebViewUrlProvider(
    private val fragment: WebViewFragment
) : Function0<String?> {
    override fun invoke(): String? = fragment.webView?.url
}
