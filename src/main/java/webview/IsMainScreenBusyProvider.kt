/*
 * Negates chat availability: true unless a navigator exists and reports chat available.
 */
package webview

internal class IsMainScreenBusyProvider(
    private val fragment: WebViewFragment
) : Function0<Boolean> {
    override fun invoke(): Boolean = (fragment.mainActivity?.navigator?.isChatAvailable() == true).not()
}
