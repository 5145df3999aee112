/*
 * Returns the main state's logged-in flag, or null if activity, navigator or state is missing.
 */
package webview

internal class MainScreenBooleanProvider(
    private val fragment: WebViewFragment
) : Function0<Boolean?> {
    override fun invoke(): Boolean? = fragment.mainActivity?.navigator?.getMainState()?.isUserLogged()
}
