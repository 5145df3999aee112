/*
 * Forwards a geolocation permission request for the action's URL to the fragment's screen state,
 * together with the main screen's tab count.
 */
package webview

import android.content.Context
import net.wellavik.launcher.presentation.screens.main.MainScreen as MainView

internal class PermissionRequestHandler(
    private val fragment: WebViewFragment,
    private val action: WebViewAction
) : Function1<List<*>, Unit> {
    override fun invoke(args: List<*>) {
        requestPermission(args)
    }

    /**
     * Passes the geo permission request to the location helper.
     */
    private fun requestPermission(args: List<*>) {
        // args must hold a Context at index 0 and the main screen at index 1, and the action must
        // be ManageGeoPermission; otherwise an index or cast exception is thrown.
        val context = args[0] as Context
        val url = (action as WebViewAction.ManageGeoPermission).url
        val locationHelper = fragment.screenState
        val mainScreen = args[1] as MainView
        locationHelper.onUrlChanged(context, url, 102, mainScreen.navigator.getTabCount())
    }
}
