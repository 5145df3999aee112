/*
 * Checks the navigator client's web view against the argument, or against the fragment's own when
 * the argument is null; any missing link gives false.
 */
package webview

import net.wellavik.planner.ui.views.webview.NestedScrollWebView

internal class IsSameWebViewChecker(
    private val fragment: WebViewFragment
) : Function1<NestedScrollWebView?, Boolean> {
    override fun invoke(webView: NestedScrollWebView?): Boolean =
        fragment.mainActivity?.navigator?.getWebViewClient()?.let { it.getWebView() == (webView ?: fragment.webView) } == true
}
