/*
 * True only if the more menu reports itself open; a missing activity, navigator or menu gives
 * false.
 */
package webview

internal class IsAdsEnabledProvider(
    private val fragment: WebViewFragment
) : Function0<Boolean> {
    override fun invoke(): Boolean = fragment.mainActivity?.navigator?.getMoreMenu()?.isMenuOpen() == true
}
