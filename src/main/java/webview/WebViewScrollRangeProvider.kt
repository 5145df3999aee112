/*
 * Reads the web view's scroll range, using 0 when there is no web view.
 */
package webview

internal class WebViewScrollRangeProvider(
    private val fragment: WebViewFragment
) : Function0<Int> {
    override fun invoke(): Int =
        fragment
            .webView
            ?.scrollRange
            ?: 0
}
