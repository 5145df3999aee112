/*
 * Passes the loading-indicator visibility flag to the navigator; does nothing when there is no
 * activity or navigator.
 */
package webview

internal class MainScreenLoadingSetter(
    private val fragment: WebViewFragment
) : Function1<Boolean, Unit> {
    override fun invoke(showLoading: Boolean) {
        fragment.mainActivity?.navigator?.setLoadingVisible(showLoading)
    }
}
