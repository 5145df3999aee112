package app.navigation.deep

import app.webscreen.ClosableWebScreen
import app.webscreen.ScreenHost
import app.webscreen.ScreenTexts
import app.webscreen.StackableScreen
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller.DeepNavigationController

/**
 * The main screen's tab navigation: the tab stacks of [DeepNavigationController] plus the rules of
 * the planner's screens (tab roots, overlays, stacked screens, web screens).
 */
interface PlannerDeepNavigationController : DeepNavigationController {
    fun hasWebScreenInTab(tabIndex: Int): Boolean

    fun getFirstStackableScreen(): StackableScreen?

    fun getFirstTabRootScreen(): ScreenHost?

    fun getTopWebScreenOfTab(tabIndex: Int): ScreenTexts?

    fun hasStackedScreenInTab(tabIndex: Int): Boolean

    fun popToStackedScreen()

    fun canGoBackInTab(isNavigationV2: Boolean, isPlanningToolsTab: Boolean): Boolean

    fun getAllNavigableScreens(): List<ClosableWebScreen>

    fun popToTabRoot(tabIndex: Int): DeepScreen?

    fun isTabInRootPage(): Boolean = isTabInRootPage(currentIndex)

    /**
     * True when the tab holds screens above its root.
     */
    fun hasDeepScreens(tabIndex: Int): Boolean = (getFragmentListOfTabIndex(tabIndex)?.size ?: 0) > 1
}
