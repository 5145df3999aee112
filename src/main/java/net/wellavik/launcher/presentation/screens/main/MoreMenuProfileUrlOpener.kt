/*
 * Opens a URL picked from the profile part of the more menu. It uses the current tab when tabs are
 * enabled, otherwise tab 0.
 */
package net.wellavik.launcher.presentation.screens.main

import launcher.LaunchSource

class MoreMenuProfileUrlOpener(
    private val activity: MainActivity
) : Function1<String?, Unit> {
    override fun invoke(url: String?) {
        // A null URL does nothing; no navigation happens.
        url?.let {
            activity.navigator.handleNewUrl(
                url = it,
                tabIndex = activity.deepNavigator.currentIndex
                    .takeIf { activity.navigationState.isTabsEnabled } ?: 0,
                launchSource = LaunchSource.MORE_MENU
            )
        }
    }
}
