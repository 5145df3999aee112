/*
 * Keeps one stack of screens per tab in a list of lists and mirrors each push, pop and tab switch
 * into FragmentManager transactions that add, remove, hide or show fragments inside one container.
 * The last entry of the current tab's list is the visible screen, while lower entries and other
 * tabs' screens stay added but hidden. Most mutating operations set `lock` for their duration and
 * return without acting if it is already set, so a locked operation triggered from inside another
 * is ignored. Screens that also implement Callback are notified around being hidden, removed or
 * shown, and two subjects emit the current tab index after pushes and returns. Each DeepScreen is
 * cast to Fragment, and initFragmentManager must run before transactions can happen; with a null
 * manager only the lists change.
 */
package com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.navigation.interfaces.WebScreen
import io.reactivex.rxjava3.subjects.BehaviorSubject

interface DeepNavigationController {

    /**
     * Hooks a screen opts into by also implementing this interface; every hook defaults to doing
     * nothing.
     */
    interface Callback {
        fun onIsGoingToBeRemovedFromStack() { }
        /**
         * isPopping is true only when a tab is cleared through removeAllDeepFragmentsByIndex;
         * hasRemovedScreens tells whether any screen above this one was removed.
         */
        fun onReturnFromScreen(isPopping: Boolean, hasRemovedScreens: Boolean = false) { }
        fun onRootFragmentCalled() { }
        fun onTabIsGoingToHide() { }
        fun onChangeTab() { }
        fun onIsGoingToAddDeepScreen() { }
    }

    var fragmentManager: FragmentManager?
    var fragmentContainer: Int
    var currentIndex: Int
    var lock: Boolean
    /**
     * Outer index is the tab index; each inner list is ordered root first and visible top last.
     */
    var mainTabsWithContent: MutableList<MutableList<DeepScreen>>
    /**
     * Throws if currentIndex is out of range or the current tab's list is empty, for example right
     * after reset.
     */
    val currentScreen: DeepScreen get() = mainTabsWithContent[currentIndex].last()
    /**
     * Empty tabs are skipped, so positions in this list need not match tab indexes.
     */
    val arrayWithInitialTabsFragments: List<DeepScreen> get() {
        val list = mutableListOf<DeepScreen>()
        mainTabsWithContent.forEach {
            val screen = it.firstOrNull()
            if (screen != null) {
                list.add(screen)
            }
        }
        return list
    }
    /**
     * Null when the home tab is empty, but it still throws when there are no tabs at all.
     */
    val currentFragmentOfHomeTab: DeepScreen? get() = mainTabsWithContent[FIRST_TAB_INDEX].lastOrNull()
    val allScreensDeepNavigation: List<DeepScreen> get() {
        val list = mutableListOf<DeepScreen>()
        mainTabsWithContent.forEach {
            list.addAll(it)
        }
        return list
    }
    val allWebScreens: List<WebScreen> get() {
        val list = mutableListOf<WebScreen>()
        mainTabsWithContent.forEach {
            it.forEach { screen ->
                if (screen is WebScreen) list.add(screen)
            }
        }
        return list
    }

    val currentTabIndex: Int get() = currentIndex
    /**
     * Emits currentIndex whenever a screen below a removed one becomes visible again or a tab is
     * cleared.
     */
    val previousScreenShown: BehaviorSubject<Int>
    /**
     * Emits the index of the tab that received the screen, which can differ from currentIndex.
     */
    val screenAdded: BehaviorSubject<Int>

    val currentRootScreen: DeepScreen?
        get() {
            val list = mainTabsWithContent[currentIndex]
            return if (list.isNotEmpty()) list[0] else null
        }

    fun getCurrentScreenOfTab(index: Int): DeepScreen? = mainTabsWithContent[index].lastOrNull()

    fun getFragmentListOfTabIndex(index: Int): List<DeepScreen>? = mainTabsWithContent[index]

    /**
     * Pushes a screen onto a tab. If that tab has no root yet, nothing is added and nothing is
     * emitted.
     */
    fun addDeepScreen(
        screen: DeepScreen,
        index: Int = currentIndex,
        tag: String?,
        commit: Boolean = false
    ) {
        if (!lock) {
            lock = true

            val arrayOfFragments = mainTabsWithContent[index]
            if (arrayOfFragments.isNotEmpty()) {
                // This is the top of the tab named by `index`.
                val lastFragment = arrayOfFragments.last()
                (lastFragment as? Callback)?.onIsGoingToAddDeepScreen()
                // The old top is hidden in its own synchronous transaction before the new fragment
                // is added, so two screens are never shown together.
                fragmentManager?.beginTransaction()?.hide(lastFragment as Fragment)?.commitNowAllowingStateLoss()

                arrayOfFragments.add(screen)
                val fragment = screen as Fragment
                fragmentManager
                    ?.beginTransaction()
                    ?.add(fragmentContainer, fragment, tag)
                    ?.show(fragment)
                    ?.apply { if (index != currentIndex) hide(fragment) }
                    ?.commitNowAllowingStateLoss()

                screenAdded.onNext(index)
            }

            lock = false
        }
    }

    fun initFragmentManager(fragmentManager: FragmentManager?, containerId: Int) {
        this.fragmentManager = fragmentManager
        this.fragmentContainer = containerId
    }

    /**
     * A tab counts as at its root when it holds only its root screen and that screen is not a web
     * screen that still has history to go back through.
     */
    fun isTabInRootPage(tabIndex: Int): Boolean {
        val listFragments = getFragmentListOfTabIndex(tabIndex)
        return listFragments != null && listFragments.size == 1 && (listFragments.first() !is WebScreen || !(listFragments.first() as WebScreen).canGoBack())
    }

    /**
     * With commit true the transaction runs immediately, even after state is saved; with false it
     * is only scheduled through commit().
     */
    fun Fragment.show(commit: Boolean = true) {
        if (commit) {
            this.fragmentManager?.beginTransaction()?.show(this)?.commitNowAllowingStateLoss()
        } else {
            this.fragmentManager?.beginTransaction()?.show(this)?.commit()
        }
    }

    fun getRootScreenOfTab(index: Int): DeepScreen? = mainTabsWithContent[index].firstOrNull()

    /**
     * Inserts a new tab whose root is added hidden; later tabs shift up by one and currentIndex is
     * not adjusted. A null screen changes nothing.
     */
    fun addMainTab(index: Int, screen: DeepScreen?) {
        if (!lock) {
            lock = true
            screen?.let {
                mainTabsWithContent.add(index, mutableListOf(it))
                val fragment = screen as Fragment
                fragmentManager
                    ?.beginTransaction()
                    ?.add(fragmentContainer, fragment)
                    ?.hide(fragment)
                    ?.commitNowAllowingStateLoss()
            }
            lock = false
        }
    }

    fun goToPreviousFragment() {
        goToPreviousFragment(true)
    }

    fun goToPreviousFragment(commit: Boolean = true) {
        if (!lock) {
            lock = true

            val currentFragment = currentScreen

            // A web screen first steps back through its own history and is popped only when it has
            // none left.
            if (currentFragment is WebScreen) {
                goBackWhenIsWebViewFragment(currentFragment)
            } else {
                removeFragmentFromStackAndShowPrevious(commit)
            }

            lock = false
        }
    }

    /**
     * Pops the top of the given tab even when it is not the current one, then shows that tab's new
     * top; the emission still carries currentIndex.
     */
    fun goToPreviousFragment(fromTabIndex: Int) {
        if (!lock) {
            lock = true
            if (removeDeepFragmentInTab(fromTabIndex)) {
                val previousFragment = getCurrentScreenOfTab(fromTabIndex)
                if (previousFragment != null) {
                    (previousFragment as? Callback)?.onReturnFromScreen(false, true)
                    (previousFragment as Fragment).show()
                    previousScreenShown.onNext(currentIndex)
                }
            }
            lock = false
        }
    }

    fun goToRootFragment() {
        if (!lock) {
            lock = true
            // Runs inside this method's lock because removeAllCurrentDeepFragments does not take
            // the lock itself.
            val removedFragments = removeAllCurrentDeepFragments()
            val currentFragment = currentScreen
            (currentFragment as? Callback)?.onReturnFromScreen(false, removedFragments > 0)
            (currentFragment as Fragment).show()
            (currentFragment as? Callback)?.onRootFragmentCalled()

            previousScreenShown.onNext(currentIndex)
            lock = false
        }
    }

    fun removeAllCurrentDeepFragments(): Int {
        val fragmentsToRemove: MutableList<DeepScreen> = mutableListOf()
        val currentFragments = mainTabsWithContent[currentIndex]
        if (currentFragments.size > 1) {
            // With four screens in the tab, indexes 1 to 3 are collected, so three screens are
            // removed and the root stays.
            for (i in 1..currentFragments.size - 1) {
                fragmentsToRemove.add(currentFragments[i])
            }
        }

        val numberOfRemovedScreens = fragmentsToRemove.size

        // Iterates over a separate list because removing from currentFragments while looping over
        // it would throw ConcurrentModificationException.
        for (fragment in fragmentsToRemove) {
            (fragment as? Callback)?.onIsGoingToBeRemovedFromStack()
            currentFragments.remove(fragment)
            fragmentManager?.beginTransaction()?.remove(fragment as Fragment)?.commitNowAllowingStateLoss()
        }

        fragmentsToRemove.clear()

        return numberOfRemovedScreens
    }

    /**
     * With executePending true the roots are removed as well, leaving every tab list empty.
     */
    fun removeAllDeepFragments(executePending: Boolean = false) {
        if (!lock) {
            lock = true

            for (i in mainTabsWithContent.indices) {
                removeAllDeepFragmentsByIndex(i, executePending)
            }

            lock = false
        }
    }

    fun removeAllDeepFragments(tabIndex: Int, executePending: Boolean = false) {
        if (!lock) {
            lock = true

            removeAllDeepFragmentsByIndex(tabIndex, executePending)

            lock = false
        }
    }

    fun showCurrentFragment() = (currentScreen as Fragment).show()

    fun reset(fragmentContainer: Int) {
        if (!lock) {
            lock = true

            println("resetDeepNavigationController")
            // Removes every fragment the manager holds, tracked or not, and the commits are only
            // scheduled rather than run at once.
            fragmentManager?.fragments?.forEach { fragmentToDelete ->
                println("resetDeepNavigationController: --------------------> Deleting fragment")
                fragmentManager
                    ?.beginTransaction()
                    ?.remove(fragmentToDelete as Fragment)
                    ?.commit()
            }

            currentIndex = 0
            this.fragmentContainer = fragmentContainer
            // After this, currentScreen throws until addMainTab has created tabs again.
            mainTabsWithContent = mutableListOf()

            lock = false
        }
    }

    /**
     * Takes no lock, so it is meant to be called by operations that already hold it. When only the
     * root is left, nothing changes and nothing is emitted.
     */
    fun removeFragmentFromStackAndShowPrevious(commit: Boolean = true) {
        if (removeDeepFragmentInTab(currentIndex, commit)) {
            val previousFragment = currentScreen
            (previousFragment as? Callback)?.onReturnFromScreen(false, true)
            (previousFragment as Fragment).show(commit)
            previousScreenShown.onNext(currentIndex)
        }
    }

    fun goBackWhenIsWebViewFragment(currentFragment: WebScreen) {
        if (currentFragment.canGoBack()) {
            currentFragment.goBack()
        } else {
            removeFragmentFromStackAndShowPrevious()
        }
    }

    /**
     * Hides the current tab's top, switches currentIndex and shows the top of the new tab. Passing
     * commit false only skips onChangeTab; the show still commits immediately.
     */
    fun changeTab(index: Int, commit: Boolean = true) {
        if (!lock) {
            lock = true

            val currentFragment = currentScreen
            (currentFragment as? Callback)?.onTabIsGoingToHide()
            fragmentManager?.beginTransaction()?.hide(currentFragment as Fragment)?.commitNowAllowingStateLoss()

            setCurrentTab(index)
            val nextFragment = currentScreen
            if (commit) {
                (nextFragment as? Callback)?.onChangeTab()
            }
            (nextFragment as Fragment).show()

            lock = false
        }
    }

    @Suppress("unused")
    fun showHomeTab() {
        currentIndex = FIRST_TAB_INDEX
        (currentRootScreen as Fragment).show()
    }

    fun setCurrentTab(index: Int) {
        currentIndex = index
    }

    /**
     * Returns true only if the tab had more than one screen and its top was removed. A root screen
     * is never removed here.
     */
    fun removeDeepFragmentInTab(tabIndex: Int, commitNowAllowingStateLoss: Boolean = true): Boolean {
        val currentFragments = mainTabsWithContent[tabIndex]
        if (currentFragments.size > 1) {
            val fragment = getCurrentScreenOfTab(tabIndex)
            if (fragment != null) {
                (fragment as? Callback)?.onIsGoingToBeRemovedFromStack()
                currentFragments.remove(fragment)
                fragmentManager?.beginTransaction()?.remove(fragment as Fragment)?.apply {
                    if (commitNowAllowingStateLoss) {
                        commitNowAllowingStateLoss()
                    } else {
                        commit()
                    }
                }
                return true
            }
        }
        return false
    }

    fun removeAllDeepFragmentsByIndex(index: Int, executePending: Boolean = false) {
        val fragmentsToRemove: MutableList<DeepScreen> = mutableListOf()
        val currentFragments = mainTabsWithContent[index]
        // When the flag is set the root screen of the tab is removed as well
        val firstIndex = if (executePending) 0 else 1
        // With three screens and the flag unset, indexes 1 and 2 are collected; with the flag set,
        // all three are collected.
        if (currentFragments.size > firstIndex) {
            for (i in firstIndex..currentFragments.size - 1) {
                fragmentsToRemove.add(currentFragments[i])
            }
        }

        for (fragment in fragmentsToRemove) {
            (fragment as? Callback)?.onIsGoingToBeRemovedFromStack()
            currentFragments.remove(fragment)
            // A failed transaction is swallowed so the remaining screens are still processed, and
            // the list entry has already been removed at that point.
            try {
                fragmentManager?.beginTransaction()?.remove(fragment as Fragment)?.commitNowAllowingStateLoss()
            } catch (throwable: Throwable) {
            }
        }

        val deletedFragments = fragmentsToRemove.size
        fragmentsToRemove.clear()

        (getRootScreenOfTab(index) as? Callback)?.onReturnFromScreen(true, (deletedFragments > 0))
        previousScreenShown.onNext(currentIndex)
    }

    /**
     * Locked wrapper around removeAllCurrentDeepFragments. It removes screens without showing the
     * root or notifying it.
     */
    fun removeAllDeepFragmentsForCurrentTab(){
        if (!lock) {
            lock = true
            removeAllCurrentDeepFragments()
            lock = false
        }
    }

    companion object {
        const val FIRST_TAB_INDEX = 0
    }
}
