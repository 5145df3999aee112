/*
 * Declares the navigation entry points the main screen calls: flag and session checks, opening
 * deep links, routing addresses within the domain with a handled-or-not result, and finding a
 * tab's position from an address.
 */
package app.navigation

import java.net.URL
import net.wellavik.launcher.presentation.screens.main.MainScreen
import com.bravatec.android.lib.navigation.main_tabs.MainTab

interface MainNavigationHandler {
    fun isFlagEnabled(): Boolean
    fun isSessionValid(): Boolean
    fun openDeepLink(url: URL, tabPosition: Int, caller: Any?, connectionError: Int)
    fun handleUrlNavigation(
        mainView: MainScreen,
        tabPosition: Int,
        navigator: Any?,
        currentURL: URL?,
        nextURL: URL,
        supportedDomain: String,
        isUserLogged: Boolean,
        mainTabList: List<MainTab>
    ): Boolean
    fun findTabIndex(urlString: String, mainTabList: List<MainTab>): Int
}
