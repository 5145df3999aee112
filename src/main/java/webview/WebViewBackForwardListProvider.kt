/*
 * Returns a copy of the web view's history via copyBackForwardList, or null without a web view.
 */
package webview

import android.webkit.WebBackForwardList

internal class WebViewBackForwardListProvider(
    private val fragment: WebViewFragment
) : Function0<WebBackForwardList?> {
    override fun invoke(): WebBackForwardList? = fragment.webView?.copyBackForwardList()
}
