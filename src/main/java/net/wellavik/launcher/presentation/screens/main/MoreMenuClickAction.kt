/*
 * Handles a tap on the more-menu entry, always showing the FAB first. A logged-out user is sent to
 * the simple login page. A logged-in user is moved back to the first tab, the menu is refreshed
 * and the user is logged out.
 */
package net.wellavik.launcher.presentation.screens.main

import com.google.android.material.tabs.TabLayout
import launcher.LaunchSource
import webview.WebViewFragment

class MoreMenuClickAction(private val activity: MainActivity) : Function0<Unit> {

    override fun invoke() {
        activity.showFabAnimated()
        if (!activity.navigationState.isLoggedIn()) {
            val host = activity.environment.webBaseUrl() + "/com-SimpleLogin.php"
            // Without tabs the plain login URL is used; otherwise the current web screen's target is passed as "r"
            val url = host.takeIf { !activity.navigationState.isTabsEnabled }
                ?: (activity.deepNavigator.currentScreen as? WebViewFragment)?.getUrlTarget()?.let {
                    // For example, a target of "abc" gives host + "?r=abc". If the current screen
                    // is not a web screen or has no target, the result is host alone.
                    host + "?r=" + it
                } ?: host

            // The login page opens in the current deep-navigation tab only when tabs are enabled;
            // otherwise it opens in tab 0.
            activity.navigator.handleNewUrl(
                url = url,
                tabIndex = activity.deepNavigator.currentIndex
                    .takeIf { activity.navigationState.isTabsEnabled } ?: 0,
                launchSource = LaunchSource.MORE_MENU
            )
        } else {
            // The first tab is selected only if another tab is active, which avoids a reselect
            // callback on a tab that is already selected.
            if (activity.navigator.getCurrentTabIndex() != 0) {
                val firstTab: TabLayout.Tab? = activity.getTabLayout().getTabAt(0)
                activity.getTabLayout().selectTab(firstTab)
            }
            // The deep navigator's index is reset to 0 whether or not the tab changed.
            activity.deepNavigator.currentIndex = 0
            activity.navigator.getMoreMenu().refresh()
            // When logout finishes, LogoutAndOpenAction resets the login state using the URL the
            // callback receives.
            activity.logoutThen(LogoutAndOpenAction(activity))
        }
    }
}
