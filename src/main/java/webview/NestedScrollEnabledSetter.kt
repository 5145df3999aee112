/*
 * Toggles nested scrolling on the fragment's web view; has no effect when there is no web view.
 */
package webview

internal class NestedScrollEnabledSetter(
    private val fragment: WebViewFragment
) : Function1<Boolean, Unit> {
    override fun invoke(scrollEnabled: Boolean) {
        fragment.webView?.isNestedScrollingEnabled = scrollEnabled
    }
}
