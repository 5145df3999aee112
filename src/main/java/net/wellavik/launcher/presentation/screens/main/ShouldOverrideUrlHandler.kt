/*
 * Decides whether a web navigation should be overridden. It passes the source index, both URLs,
 * the web host, the login state and the menu items to the navigation handler and returns its
 * answer unchanged.
 */
package net.wellavik.launcher.presentation.screens.main

import java.net.URL

class ShouldOverrideUrlHandler(private val activity: MainActivity) : Function3<Int, URL?, URL, Boolean> {
    override fun invoke(from: Int, currentUrl: URL?, nextURL: URL): Boolean {
        return activity.navigationHandler.handleUrlNavigation(
            activity,
            from,
            activity.navigator,
            currentUrl,
            nextURL,
            activity.environment.webHost(),
            activity.navigator.getMainState().isUserLogged(),
            activity.navigator.getMenuItems()
        )
    }
}
