package webview

/**
 * Returns the navigator's current tab index, or null when the activity or navigator is missing.
 */
internal class MainScreenIntProvider(
    private val fragment: WebViewFragment
) : Function0<Int?> {
    override fun invoke(): Int? = fragment.mainActivity?.navigator?.getCurrentTabIndex()
}
