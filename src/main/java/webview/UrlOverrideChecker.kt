/*
 * Asks the navigator whether navigation from url to nextUrl should be overridden; null when the
 * activity or navigator is absent.
 */
package webview

import java.net.URL

internal class UrlOverrideChecker(
    private val fragment: WebViewFragment
) : Function2<URL?, URL, Boolean?> {
    override fun invoke(
        url: URL?,
        nextUrl: URL
    ): Boolean? = fragment.mainActivity?.navigator?.shouldOverrideUrl(url, nextUrl)
}
