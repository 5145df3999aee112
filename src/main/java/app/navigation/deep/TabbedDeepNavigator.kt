/*
 * Keeps one list of screens per tab and changes those lists through pushes, replacements and pops,
 * mirroring each change as fragment transactions in a single container. addDeepScreen picks
 * addScreenToTab or addScreenToCurrentTab by the lazy flag, and both branch on the kind of screen.
 * Most branches end in pushScreenOnTab, which hides the previous screen, adds the new one and
 * emits screenAdded, or in replaceScreen, which swaps a run of screens for the new one. Pops walk
 * a tab's list from the top, removing screens until one of the wanted kind is reached, then show
 * it. The shared lock flag makes addDeepScreen, getTopWebScreenOfTab and popToTabRoot skip their
 * work while another of them holds it.
 */
package app.navigation.deep

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.webscreen.ClosableWebScreen
import app.webscreen.ScreenHost
import app.webscreen.ScreenTexts
import app.webscreen.StackableScreen
import app.webscreen.TabOverlayScreen
import app.webscreen.TabRootScreen
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller.DeepNavigationController
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * The tab lists in mainTabsWithContent are indexed by tab, and each list runs from bottom (index
 * 0) to the top, visible screen (last).
 */
class TabbedDeepNavigator(
    override var currentIndex: Int,
    override var fragmentManager: FragmentManager?,
    override var fragmentContainer: Int,
    override var mainTabsWithContent: MutableList<MutableList<DeepScreen>>,
    override var lock: Boolean,
    private val isNavigationV2Enabled: Lazy<Boolean>
) : PlannerDeepNavigationController {

    /**
     * Emits the tab index after each push; as a BehaviorSubject it replays the latest index to new
     * subscribers.
     */
    override val screenAdded: BehaviorSubject<Int> by lazy { BehaviorSubject.create() }

    /**
     * Emits currentIndex after a pop has shown an earlier screen again.
     */
    override val previousScreenShown: BehaviorSubject<Int> by lazy { BehaviorSubject.create() }

    /**
     * A tab whose list lookup gives null counts as having no ScreenTexts.
     */
    override fun hasWebScreenInTab(tabIndex: Int): Boolean {
        return getFragmentListOfTabIndex(tabIndex)?.any {
            it is ScreenTexts
        } ?: false
    }

    override fun addDeepScreen(
        screen: DeepScreen,
        index: Int,
        tag: String?,
        keepCurrentTab: Boolean
    ) {
        // While lock is set, the add is dropped silently rather than queued, so a re-entrant add
        // during another add does nothing.
        if (!lock) {
            lock = true
            // The lazy flag is read on every add, so both code paths must stay valid for the same
            // lists.
            if (isNavigationV2Enabled.value) {
                addScreenToTab(screen, index, tag.orEmpty(), keepCurrentTab)
            } else {
                addScreenToCurrentTab(screen, tag.orEmpty())
            }
            lock = false
        }
    }

    override fun getFirstStackableScreen(): StackableScreen? =
        getFragmentListOfTabIndex(currentIndex)?.filterIsInstance<StackableScreen>()?.firstOrNull()

    override fun getFirstTabRootScreen(): ScreenHost? =
        getFragmentListOfTabIndex(0)?.filterIsInstance<ScreenHost>()?.firstOrNull()

    /**
     * Scans from the top down and returns the nearest ScreenTexts, or null when locked or when the
     * tab holds none; the !! throws if the tab has no list.
     */
    override fun getTopWebScreenOfTab(tabIndex: Int): ScreenTexts? {
        var webScreen: ScreenTexts? = null
        if (!lock) {
            lock = true
            val list = getFragmentListOfTabIndex(tabIndex)!!
            for (screen in list.reversed()) {
                if (screen is ScreenTexts) {
                    webScreen = screen
                    break
                }
            }
            lock = false
        }
        return webScreen
    }

    override fun hasStackedScreenInTab(tabIndex: Int): Boolean =
        getFragmentListOfTabIndex(tabIndex)?.any { it is StackableScreen }
            ?: false

    /**
     * For a tab list like [A, S, B, C] with S stackable, the walk sees C and B and calls
     * removeDeepFragmentInTab twice, then shows S; with no StackableScreen every position triggers
     * a removal.
     */
    override fun popToStackedScreen() {
        val list = getFragmentListOfTabIndex(currentIndex) ?: return
        for (position in list.indices.reversed()) {
            val screen = list[position]
            if (screen is StackableScreen) {
                (screen as? DeepNavigationController.Callback)?.onReturnFromScreen(false)
                showFragment(screen)
                previousScreenShown.onNext(currentIndex)
                return
            } else {
                removeDeepFragmentInTab(currentIndex)
            }
        }
    }

    /**
     * Indexing mainTabsWithContent with currentIndex throws if that tab does not exist.
     */
    override fun canGoBackInTab(isNavigationV2: Boolean, isPlanningToolsTab: Boolean): Boolean =
        mainTabsWithContent[currentIndex].let { currentTab ->
            when {
                currentTab.isEmpty() -> false
                // In V2 the planning tools tab needs more than two screens to go back. For example
                // [root, web] there falls through to the check on the bottom screen.
                isNavigationV2 -> {
                    if (!isPlanningToolsTab && currentTab.size > 1) {
                        true
                    } else if (isPlanningToolsTab && currentTab.size > 2) {
                        true
                    } else {
                        // A single remaining screen allows back only when it is a
                        // ClosableWebScreen that can go back itself and is not closable.
                        currentTab[0].let {
                            it is ClosableWebScreen && it.canGoBack() && !it.isClosable
                        }
                    }
                }
                currentTab.size > 1 -> true
                else -> currentTab[0].let {
                    it is ClosableWebScreen && it.canGoBack() && !it.isClosable
                }
            }
        }

    /**
     * Collects from every tab, in tab order and from bottom to top within each tab.
     */
    override fun getAllNavigableScreens(): List<ClosableWebScreen> {
        val webScreens = mutableListOf<ClosableWebScreen>()
        mainTabsWithContent.forEach { fragmentListOfTabIndex ->
            fragmentListOfTabIndex.forEach { deepScreen ->
                if (deepScreen is ClosableWebScreen) {
                    webScreens.add(deepScreen)
                }
            }
        }

        return webScreens
    }

    /**
     * Like popToStackedScreen, but stops at the topmost ScreenTexts of the given tab and returns
     * it. It returns null if locked or if none was found.
     */
    override fun popToTabRoot(tabIndex: Int): DeepScreen? {
        var poppedScreen: DeepScreen? = null
        if (!lock) {
            lock = true
            val list = getFragmentListOfTabIndex(tabIndex)!!
            for (position in list.indices.reversed()) {
                val screen = list[position]
                if (screen is ScreenTexts) {
                    (screen as? DeepNavigationController.Callback)?.onReturnFromScreen(false)
                    showFragment(screen)
                    // The emitted value is currentIndex even when tabIndex names another tab.
                    previousScreenShown.onNext(currentIndex)
                    poppedScreen = screen
                    break
                } else {
                    removeDeepFragmentInTab(tabIndex)
                }
            }
            lock = false
        }
        return poppedScreen
    }

    /**
     * Pre-V2 add path: works on the current tab and does nothing if that tab is empty. A screen
     * matching several types takes the first branch that fits.
     */
    fun addScreenToCurrentTab(screenToAdd: DeepScreen, tag: String) {
        val currentScreenList = this@TabbedDeepNavigator.mainTabsWithContent[currentIndex]
        if (currentScreenList.isNotEmpty()) {
            when {
                screenToAdd is ScreenTexts -> {
                    // An identical web screen on top is not pushed a second time.
                    if (!isSameAsCurrentWebScreen(screenToAdd)) addScreenWithDefaultTab(currentScreenList, screenToAdd, tag)
                }
                screenToAdd is TabRootScreen -> {
                    // Once tab 0 holds a TabRootScreen, a new root goes through
                    // addScreenAboveTabRoot instead of a plain push.
                    if (!isTabRootInFirstTab()) {
                        addScreenWithDefaultTab(currentScreenList, screenToAdd, tag)
                    } else {
                        addScreenAboveTabRoot(currentScreenList, screenToAdd, tag)
                    }
                }
                screenToAdd is TabOverlayScreen -> {
                    if (!isTabOverlayInFirstTab()) {
                        addScreenWithDefaultTab(currentScreenList, screenToAdd, tag)
                    } else {
                        addScreenAboveTabOverlay(currentScreenList, screenToAdd, tag)
                    }
                }
                screenToAdd is StackableScreen -> {
                    // currentScreenList was read before switching to tab 0, so tab 0's list is
                    // read again and used by both replaceStackedScreens and the push below.
                    setCurrentTab(0)
                    // This list is the one addScreenWithDefaultTab pushes onto. Its default index
                    // is currentIndex, which is now 0.
                    val firstTabLpd = this@TabbedDeepNavigator.mainTabsWithContent[currentIndex]
                    if (isTabInRootPage()) {
                        replaceStackedScreens(
                            firstTabLpd,
                            screenToAdd,
                            tag
                        )
                    } else {
                        addScreenWithDefaultTab(
                            firstTabLpd,
                            screenToAdd,
                            tag
                        )
                    }
                }
                else -> {
                    addScreenWithDefaultTab(currentScreenList, screenToAdd, tag)
                }
            }
        }
    }

    // Navigation V2: adds the screen to the given tab, switching to it unless the current tab is kept
    fun addScreenToTab(screenToAdd: DeepScreen, index: Int, tag: String, keepCurrentTab: Boolean) {
        // Unless keepCurrentTab is set, the tab is switched first, so checks based on the current
        // tab refer to the target tab.
        if (!keepCurrentTab) {
            setCurrentTab(index)
        }
        val currentScreenList = this@TabbedDeepNavigator.mainTabsWithContent[index]
        // The branches mirror addScreenToCurrentTab, but pushes go to tab index rather than tab 0
        // or the current tab.
        if (currentScreenList.isNotEmpty()) {
            when {
                screenToAdd is ScreenTexts -> {
                    if (!isSameAsCurrentWebScreen(screenToAdd)) pushScreenOnTab(currentScreenList, screenToAdd, tag, index)
                }
                screenToAdd is TabRootScreen -> {
                    if (!isTabRootInFirstTab()) {
                        pushScreenOnTab(currentScreenList, screenToAdd, tag, index)
                    } else {
                        addScreenAboveTabRoot(currentScreenList, screenToAdd, tag)
                    }
                }
                screenToAdd is TabOverlayScreen -> {
                    if (!isTabOverlayInFirstTab()) {
                        pushScreenOnTab(currentScreenList, screenToAdd, tag, index)
                    } else {
                        addScreenAboveTabOverlay(currentScreenList, screenToAdd, tag)
                    }
                }
                screenToAdd is StackableScreen -> {
                    val tabScreenList = this@TabbedDeepNavigator.mainTabsWithContent[index]
                    if (isTabInRootPage()) {
                        replaceStackedScreens(
                            currentScreenList,
                            screenToAdd,
                            tag
                        )
                    } else {
                        pushScreenOnTab(
                            tabScreenList,
                            screenToAdd,
                            tag,
                            index
                        )
                    }
                }
                else -> {
                    pushScreenOnTab(currentScreenList, screenToAdd, tag, index)
                }
            }
        } else if (screenToAdd is StackableScreen) {
            // An empty tab gets the stackable screen through the default index, so screenAdded
            // reports currentIndex, which differs from index when keepCurrentTab kept another tab.
            addScreenWithDefaultTab(this@TabbedDeepNavigator.mainTabsWithContent[index], screenToAdd, tag)
        } else {
            pushScreenOnTab(currentScreenList, screenToAdd, tag, index)
        }
    }

    /**
     * Only the replace branch adds screenToAdd. The pop branch returns the current tab to its
     * TabRootScreen without adding the new screen.
     */
    fun addScreenAboveTabRoot(currentScreenList: MutableList<DeepScreen>, screenToAdd: DeepScreen, tag: String) {
        if (isTabOverlayInFirstTab() && hasTabRootBeforeOverlay(currentScreenList)) {
            replaceTabRootWithScreen(currentScreenList, screenToAdd, tag)
        } else {
            popToTabRootScreen()
        }
    }

    /**
     * For [R, X, O] root index 0 is below overlay index 2, so this gives true.
     */
    fun hasTabRootBeforeOverlay(currentScreenList: MutableList<DeepScreen>): Boolean {
        val tabRoot = currentScreenList.indexOfFirst { it is TabRootScreen }
        val tabOverlay = currentScreenList.indexOfFirst { it is TabOverlayScreen }
        // indexOfFirst gives -1 when nothing matches, so a missing root or overlay yields false.
        return tabRoot >= 0 && tabRoot < tabOverlay
    }

    /**
     * For [R, X, O, Y], subList(0, 2) picks [R, X]. They are removed and detached, Y is hidden and
     * the new screen is added, giving [O, Y, new].
     */
    fun replaceTabRootWithScreen(currentScreenList: MutableList<DeepScreen>, newScreen: DeepScreen, tag: String) {
        val tabRoot = currentScreenList.indexOfFirst { it is TabRootScreen }
        val tabOverlay = currentScreenList.indexOfFirst { it is TabOverlayScreen }
        // subList is a view of the backing list, so it is copied before removeAll changes that
        // list.
        val screenToDetach = currentScreenList.subList(tabRoot, tabOverlay).toMutableList()
        replaceScreen(currentScreenList, newScreen, screenToDetach, tag)
    }

    /**
     * Mirrors addScreenAboveTabRoot with the roles of root and overlay swapped.
     */
    fun addScreenAboveTabOverlay(currentScreenList: MutableList<DeepScreen>, screenToAdd: DeepScreen, tag: String) {
        if (isTabRootInFirstTab() && hasTabOverlayBeforeRoot(currentScreenList)) {
            replaceTabOverlayWithScreen(currentScreenList, screenToAdd, tag)
        } else {
            popToTabOverlayScreen()
        }
    }

    fun hasTabOverlayBeforeRoot(currentScreenList: MutableList<DeepScreen>): Boolean {
        val tabOverlay = currentScreenList.indexOfFirst { it is TabOverlayScreen }
        val tabRoot = currentScreenList.indexOfFirst { it is TabRootScreen }
        // This mirrors hasTabRootBeforeOverlay. A missing overlay or root (-1) yields false.
        return tabOverlay >= 0 && tabOverlay < tabRoot
    }

    /**
     * For [O, X, R], subList(0, 2) detaches [O, X], and the new screen ends up above R.
     */
    fun replaceTabOverlayWithScreen(currentScreenList: MutableList<DeepScreen>, newScreen: DeepScreen, tag: String) {
        val tabOverlay = currentScreenList.indexOfFirst { it is TabOverlayScreen }
        val tabRoot = currentScreenList.indexOfFirst { it is TabRootScreen }
        val screenToDetach = currentScreenList.subList(tabOverlay, tabRoot).toMutableList()
        replaceScreen(currentScreenList, newScreen, screenToDetach, tag)
    }

    /**
     * Detaches the first StackableScreen and everything above it. For [A, S1, B], index 1 gives
     * [S1, B], leaving [A, new].
     */
    fun replaceStackedScreens(currentScreenList: MutableList<DeepScreen>, newScreen: DeepScreen, tag: String) {
        val lastStackedScreen = currentScreenList.size
        // With no StackableScreen in the list, nothing is detached and the new screen goes on top.
        val firstStackedScreen = currentScreenList.indexOfFirst { it is StackableScreen }.takeIf { it >= 0 } ?: lastStackedScreen
        val screenToDetach = currentScreenList.subList(firstStackedScreen, lastStackedScreen).toMutableList()
        replaceScreen(currentScreenList, newScreen, screenToDetach, tag)
    }

    private fun replaceScreen(currentScreenList: MutableList<DeepScreen>, newScreen: DeepScreen, screenToDetach: MutableList<DeepScreen>, tag: String) {
        // removeAll drops every element equal to one in screenToDetach, not only the one at its
        // position.
        currentScreenList.removeAll(screenToDetach)
        // The screen left under the new one is hidden, as a push hides it.
        (currentScreenList.lastOrNull() as? Fragment)?.let { fragmentManager?.beginTransaction()?.hide(it)?.commitNowAllowingStateLoss() }
        // The list is updated before any fragment transaction, so the list and the fragments
        // disagree if a transaction fails.
        currentScreenList.add(newScreen)
        detachFragments(screenToDetach)
        addFragmentToContainer(newScreen, tag)
    }

    /**
     * Each fragment is detached through its own fragmentManager. commitNow, unlike the state-loss
     * tolerant commits used elsewhere here, throws if state was already saved.
     */
    fun detachFragments(screenToDetach: List<DeepScreen>) {
        screenToDetach.forEach {
            if (it is Fragment) {
                it.fragmentManager?.beginTransaction()?.detach(it)?.commitNow()
            }
        }
    }

    /**
     * Pops the current tab down to its topmost TabRootScreen. The !! throws if the tab has no
     * list.
     */
    fun popToTabRootScreen() {
        val list = getFragmentListOfTabIndex(currentIndex)!!
        for (position in list.indices.reversed()) {
            val screen = list[position]
            if (screen is TabRootScreen) {
                (screen as? DeepNavigationController.Callback)?.onReturnFromScreen(false)
                showFragment(screen)
                previousScreenShown.onNext(currentIndex)
                return
            } else {
                removeDeepFragmentInTab(currentIndex)
            }
        }
    }

    /**
     * Same walk as popToTabRootScreen, but it stops at a TabOverlayScreen and emits nothing on
     * previousScreenShown.
     */
    fun popToTabOverlayScreen() {
        val list = getFragmentListOfTabIndex(currentIndex)!!
        for (position in list.indices.reversed()) {
            val screen = list[position]
            if (screen is TabOverlayScreen) {
                (screen as? DeepNavigationController.Callback)?.onReturnFromScreen(false)
                showFragment(screen)
                return
            } else {
                removeDeepFragmentInTab(currentIndex)
            }
        }
    }

    /**
     * The index defaults to currentIndex, which is read at each call, after any tab switch made
     * before it.
     */
    fun addScreenWithDefaultTab(
        currentTabScreenList: MutableList<DeepScreen>,
        screenToAdd: DeepScreen,
        tag: String,
        index: Int = currentIndex
    ) {
        pushScreenOnTab(currentTabScreenList, screenToAdd, tag, index)
    }

    /**
     * True when any screen in tab 0 is a TabRootScreen; a null list for tab 0 gives false.
     */
    fun isTabRootInFirstTab(): Boolean =
        getFragmentListOfTabIndex(0)?.any { it is TabRootScreen } ?: false

    fun isTabOverlayInFirstTab(): Boolean =
        getFragmentListOfTabIndex(0)?.any { it is TabOverlayScreen } ?: false

    /**
     * Both the current screen and the new screen must be ScreenTexts. Each of actionLabel,
     * subtitle and title must be non-null on the current screen and equal, otherwise the result is
     * false. For example, both titles null gives false.
     */
    fun isSameAsCurrentWebScreen(newScreen: DeepScreen): Boolean {
        val currentScreen = currentScreen
        return if (currentScreen is ScreenTexts && newScreen is ScreenTexts) {
            currentScreen.actionLabel?.equals(newScreen.actionLabel) ?: false &&
                currentScreen.subtitle?.equals(newScreen.subtitle) ?: false &&
                currentScreen.title?.equals(newScreen.title) ?: false
        } else {
            false
        }
    }

    /**
     * The previous screen is taken from mainTabsWithContent[index], while the new screen is
     * appended to currentScreenList; callers pass the same tab's list.
     */
    fun pushScreenOnTab(
        currentScreenList: MutableList<DeepScreen>,
        screenToAdd: DeepScreen,
        tag: String,
        index: Int
    ) {
        mainTabsWithContent[index].lastOrNull()?.let { previousScreen ->
            if (previousScreen is DeepNavigationController.Callback) {
                // The outgoing screen is told before it is hidden and before the new fragment is
                // added.
                previousScreen.onIsGoingToAddDeepScreen()
            }
            if (previousScreen is Fragment) {
                fragmentManager?.beginTransaction()?.hide(previousScreen)?.commitNowAllowingStateLoss()
            }
        }

        currentScreenList.add(screenToAdd)
        addFragmentToContainer(screenToAdd, tag)
        // Emitted only after the fragment commit has run, since commitNowAllowingStateLoss
        // executes synchronously.
        screenAdded.onNext(index)
    }

    private fun addFragmentToContainer(screen: DeepScreen, tag: String) {
        fragmentManager?.beginTransaction()?.let { transaction ->
            val fragment = screen as Fragment
            // show is applied so a fragment that was hidden earlier becomes visible when added
            // again.
            transaction.add(fragmentContainer, fragment, tag).show(fragment).commitNowAllowingStateLoss()
        }
    }

    private fun showFragment(screen: DeepScreen) {
        // With a null fragmentManager nothing happens; a non-Fragment screen throws on the cast.
        fragmentManager?.beginTransaction()?.show(screen as Fragment)?.commitNowAllowingStateLoss()
    }
}
