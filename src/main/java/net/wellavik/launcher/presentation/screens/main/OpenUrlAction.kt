/*
 * Passes an internal URL to the activity for handling. When tabs are disabled, tab 1 is shown
 * first.
 */
package net.wellavik.launcher.presentation.screens.main

class OpenUrlAction(private val activity: MainActivity) : Function1<String, Unit> {
    override fun invoke(url: String) {
        if (!activity.navigationState.isTabsEnabled) {
            activity.showTab(1)
            activity.handleInternalUrl(url)
        } else {
            activity.handleInternalUrl(url)
        }
    }
}
