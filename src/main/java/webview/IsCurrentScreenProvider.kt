/*
 * True when the loading state's current screen equals this fragment; a null loading state gives
 * false.
 */
package webview

internal class IsCurrentScreenProvider(
    private val fragment: WebViewFragment
) : Function0<Boolean> {
    override fun invoke(): Boolean = fragment.loadingState?.getCurrentScreen() == fragment
}
