/*
 * True only when a web view exists and it can go back.
 */
package webview

internal class WebViewCanGoBackProvider(
    private val fragment: WebViewFragment
) : Function0<Boolean> {
    override fun invoke(): Boolean = fragment.webView?.canGoBack() == true
}
