package webview

/**
 * Returns navigationState.currentTabIndex, read fresh on each call.
 */
internal class CurrentTabIndexProvider(
    private val fragment: WebViewFragment
) : Function0<Int> {
    override fun invoke(): Int = fragment.navigationState.currentTabIndex
}
