/*
 * Resets the fragment's navigation state on every call, whatever the flag's value.
 */
package webview

internal class WebViewResetSetter(
    private val fragment: WebViewFragment
) : Function1<Boolean, Unit> {
    override fun invoke(reset: Boolean) {
        fragment.navigationState.resetNavigation()
    }
}
