/*
 * Decides, for each URL the main screen is about to load, whether to take over the navigation or
 * let the web view load it. handleUrlNavigation returns true when it has handled the URL and false
 * to leave it to the web view. Only hosts inside the supported domain are considered, and a
 * fixed-order chain then hands planner pages, inbox, tab roots, search, tasks, profile, folder,
 * solicitation and planner URLs to handler methods. Those handlers may first switch to the
 * planning tab by clearing its deep screens and navigating to it. They then open a native screen
 * or a web view through the navigation controller. openDeepLink routes incoming deep links
 * separately by path patterns, and findTabIndex maps a URL string to a tab.
 */
package app.navigation

import android.content.Context
import android.net.Uri
import app.auth.CookieRepository
import app.flags.FeatureFlags
import app.planner.gate.ValueGate
import checklist.ChecklistFragment
import app.guestlist.fragments.GuestListFragment
import logging.Logger
import app.navigation.deep.PlannerDeepNavigationController
import com.bravatec.android.lib.navigation.main_tabs.MainTab
import com.bravatec.android.lib.navigation.main_tabs.NativeMainTab as NativeTab
import com.bravatec.android.lib.navigation.main_tabs.WebMainTab as WebTab
import app.resources.StringResources
import app.userstate.UserStateManager
import app.providers.ProvidersTabsView
import webview.WebViewFragment
import com.bravatec.android.lib.navigation.interfaces.WebScreen
import config.server.ServerConfig
import navigation.TabHost
import net.wellavik.launcher.presentation.screens.main.MainScreen
import net.wellavik.launcher.utils.UrlChecker
import java.net.MalformedURLException
import java.net.URL
import java.util.regex.Pattern

/**
 * Holds no mutable state of its own: every call reads the navigation controller, cookies, feature
 * flags and user state it was built with. The overridden members supply the context, controller,
 * flags and session check that the navigation interfaces work with.
 */
class MainUrlRouter(
    private val appContext:Context,
    private val plannerDeepNavigationController: PlannerDeepNavigationController,
    override val flagSystemManager: FeatureFlags,
    private val ureqUtils: UrlChecker,
    private val userStateManager: UserStateManager,
    private val endpointsConfig: ServerConfig,
    private val cookiesManager: CookieRepository
) : MainNavigationHandler, UrlRouter{
    /**
     * Tag for every debug line on the URL routing path; deep-link routing logs under a separate
     * tag instead.
     */
    private val logTag: String = "InnerNavigation"
    override val context: Context
        get() = appContext
    override val navigationController: PlannerDeepNavigationController
        get()= plannerDeepNavigationController
    /**
     * Recomputed through getFirstTabIndex on each read rather than cached.
     */
    override val mainTabIndex: Int
        get() = getFirstTabIndex()

    /**
     * A tab counts as the providers tab when its root screen is a TabHost; moveToRootTabPage uses
     * this to decide how that tab is cleared.
     */
    override fun Int.isProvidersTab(): Boolean = navigationController.getRootScreenOfTab(this) is TabHost

    /**
     * Gates the native inbox and conversation-list routes in both openDeepLink and
     * handleUrlNavigation.
     */
    override fun isFlagEnabled(): Boolean = hasNativeInboxConversationFlag()

    /** A session is valid while the web site's cookies show a logged-in user. */
    override fun isSessionValid(): Boolean = cookiesManager.isLoggedIn(endpointsConfig.webBaseUrl())

    /**
     * Tells whether a host lies in the supported domain, either as the domain itself or as a
     * subdomain, ignoring case.
     */
    private fun isHostOfDomain(host: String?, domain: String): Boolean {
        // A null or empty host never matches, so URLs without a host fall through to the web view.
        if (host.isNullOrEmpty()) return false
        // A leading dot is dropped, so '.a.b' and 'a.b' behave the same; a domain made only of
        // dots becomes empty and matches nothing.
        val baseDomain = domain.trimStart('.')
        if (baseDomain.isEmpty()) return false
        // With base 'a.b', host 'x.a.b' matches but 'xa.b' does not, because the suffix must begin
        // with a dot.
        return host.equals(baseDomain, ignoreCase = true) ||
            host.endsWith(".$baseDomain", ignoreCase = true)
    }

    /**
     * When a logged-in user arrives from the new-user verification mail, tells the main screen to
     * finish loading. Any error is swallowed so the home navigation that follows still runs.
     */
    private fun handleVerificationMail(view: MainScreen, url: URL, isUserLogged: Boolean) {
        try {
            if (isUserLogged) {
                // A missing utm_campaign parameter gives null, which fails the comparison below.
                val paramSource = Uri.parse(url.toString()).getQueryParameter("utm_campaign")
                if (paramSource == "new_user_verification_mail") {
                    view.finishLoading()
                }
            }
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Opens a URL that is the root page of tab rootScreenOfTabIndex. It clears that tab, sets up
     * the page as a web view or native screen according to the tab type, and then switches to the
     * tab. tabPosition is the tab shown now.
     */
    fun moveToRootTabPage(
        mainView: MainScreen,
        tabPosition: Int,
        navigator: Any?,
        currentURL: URL?,
        nextURL: URL,
        isUserLogged: Boolean,
        mainTabList: List<MainTab>,
        rootScreenOfTabIndex: Int
    ): Boolean {
        Logger.tag(logTag).debug("Url is root page of tab $rootScreenOfTabIndex. Moving to this")
        // Deep screens of the target tab are cleared before anything is shown in it, so the new
        // page lands on the tab root. The vendors hub, one screen for the main screen's life, stays
        // the root of its tab: put back, it could not restore its pages.
        navigationController.removeAllDeepFragments(rootScreenOfTabIndex, !rootScreenOfTabIndex.isProvidersTab())
        // True when the target differs from the tab now shown. For example, current 0 and target 2
        // gives true, which the show calls receive as the page landing in another tab.
        val isTabSelected = tabPosition != rootScreenOfTabIndex

        // Indexes the list directly, so rootScreenOfTabIndex must lie within mainTabList; the
        // caller derives it from the same list.
        val tabItem = mainTabList[rootScreenOfTabIndex]
        if (tabItem is WebTab) {
            Logger.tag(logTag).debug("Url is root page of tab $rootScreenOfTabIndex and is Web. Moving to this")
            showWebViewFragment(navigator, nextURL, rootScreenOfTabIndex, false, isDifferentTab = isTabSelected)
        } else if (tabItem is NativeTab<*>) {
            Logger.tag(logTag).debug("Url is root page of tab $rootScreenOfTabIndex and is Native. Moving to this")
            // Only the first matching branch runs. A native-tab URL that matches none of them
            // leaves the tab's content as it is, but the tab is still switched to below.
            when {
                nextURL.isCategoryListUrl() && isNativeVendorsEnabled() -> {
                    Logger.tag(logTag)
                        .debug("Url is root page of tab $rootScreenOfTabIndex and is Category list. Moving to this")
                    openCategoryList(navigator, rootScreenOfTabIndex, isTabSelected)
                }
                // Home reached from anything but the logout URL. If the web base URL's cookies say
                // logged in while the caller says not, the user state manager receives 'true'
                // before the native home opens.
                nextURL.isHomePath() && !isLogoutUrl(currentURL) && canHandleNatively() -> {
                    val myUrl = endpointsConfig.webBaseUrl()
                    if (!isUserLogged && cookiesManager.isLoggedIn(myUrl)) {
                        userStateManager.isLogged("true", isLogged = false)
                    }
                    handleVerificationMail(mainView, nextURL, isUserLogged)
                    openNativeHomeTab(navigator, rootScreenOfTabIndex, isTabSelected)
                }
                // Home reached from the logout URL: the user state manager receives 'false'
                // without any cookie check, and then the native home opens.
                nextURL.isHomePath() && isLogoutUrl(currentURL) && canHandleNatively() -> {
                    userStateManager.isLogged("false", isLogged = false)
                    openNativeHomeTab(navigator, rootScreenOfTabIndex, isTabSelected)
                }
                else -> {}
            }
        }

        // Runs for every tab type and branch, after the tab's content has been set up above.
        navigateToTab(mainView, tabPosition, rootScreenOfTabIndex)

        // On a real tab change only: if the screen now current is a web view, its saved navigation
        // state is restored.
        if (tabPosition != rootScreenOfTabIndex) {
            navigationController.currentScreen.let {
                if (it is WebViewFragment)
                    it.navigationState?.restoreState()
            }
        }
        // A vendor category's list opens over the hub.
        if (tabItem is NativeTab<*> && nextURL.isVendorUrl() && isNativeVendorsEnabled()) showVendorsByCategory(navigator, nextURL, rootScreenOfTabIndex)
        // Always true, so any tab-root URL is consumed here even when no branch above showed
        // anything.
        return true
    }

    /**
     * Handles favorites URLs for a logged-in user. With a planning tab, it first moves there if
     * needed. Then, if the current screen is native, it opens the URL in a new web view on the
     * current tab and returns true. When the current screen is already a web view, or there is no
     * planning tab, it returns false so that web view loads the URL in place.
     */
    fun handleVendorsManagerUrl(
        mainView: MainScreen,
        tabPosition: Int,
        navigator: Any?,
        nextURL: URL,
        planningToolsTabIndex: Int?
    ): Boolean {
        when {
            // The tab switch comes before the screen check below, so that check reads the
            // controller's current screen after the move.
            planningToolsTabIndex != null && !isSameTab(tabPosition, planningToolsTabIndex) -> {
                Logger.tag(logTag).debug("Vendors Manager matched & User logged - Have Planning Tools & current tab isn't Planning Tools --> Move to Planning Tools tab and --->")
                moveToPlanningToolsTab(mainView, tabPosition, planningToolsTabIndex)
            }
            else -> {}
        }

        if (planningToolsTabIndex != null) {
            if (isCurrentScreenNative()) {
                Logger.tag(logTag).debug("Vendors Manager matched & User logged - Have Planning Tools. Current screen is native. Vendors Manager web")
                // isCurrentTab is computed from the controller's index at this point, after any
                // move above.
                showWebViewFragment(navigator, nextURL, navigationController.currentIndex, true, isCurrentTab = navigationController.currentIndex == planningToolsTabIndex)
                return true
            } else {
                Logger.tag(logTag).debug("Vendors Manager matched & User logged - Have Planning Tools. Current screen is web. Vendors Manager web")
            }
        } else {
            Logger.tag(logTag).debug("Vendors Manager matched & User logged - Don't have Planning Tools. Vendors Manager web")
        }
        return false
    }

    /**
     * Same flow as handleVendorsManagerUrl, for website URLs: a web view is opened only when there
     * is a planning tab and the current screen is native, and false is returned otherwise.
     */
    fun handleWebsiteUrl(
        mainView: MainScreen,
        tabPosition: Int,
        navigator: Any?,
        nextURL: URL,
        planningToolsTabIndex: Int?
    ): Boolean {
        if (planningToolsTabIndex != null) {
            if (!isSameTab(tabPosition, planningToolsTabIndex)) {
                Logger.tag(logTag).debug("Website matched & User logged - Have Planning Tools & current tab isn't Planning Tools --> Move to Planning Tools tab and --->")
                moveToPlanningToolsTab(mainView, tabPosition, planningToolsTabIndex)
            }

            if (isCurrentScreenNative()) {
                Logger.tag(logTag).debug("Website matched & User logged - Have Planning Tools. Current screen is native. Website web")
                showWebViewFragment(navigator, nextURL, navigationController.currentIndex, true, isCurrentTab = navigationController.currentIndex == planningToolsTabIndex)
                return true
            } else {
                Logger.tag(logTag).debug("Website matched & User logged - Have Planning Tools. Current screen is web. Website web")
            }
        } else {
            Logger.tag(logTag).debug("Website matched & User logged - Don't have Planning Tools. Website web")
        }
        return false
    }

        /**
         * Anything that is not a WebScreen counts as native, including a null current screen.
         */
        fun isCurrentScreenNative(): Boolean = !isCurrentScreenWeb()

        fun isCurrentScreenWeb(): Boolean = navigationController.currentScreen is WebScreen

        fun isSameTab(currentTabIndex: Int, planningToolsTabPosition: Int): Boolean = currentTabIndex == planningToolsTabPosition

        /**
         * Clears a tab's deep screens and then switches to it. The third argument is the tab that
         * is cleared and navigated to, and the second is the tab being left. Callers pass (view,
         * current tab, planning tab).
         */
        fun moveToPlanningToolsTab(
            view: MainScreen,
            currentTabIndex: Int,
            oldTabIndex: Int,
        ) {
            // Always false here, whereas moveToRootTabPage passes true for every tab except the
            // providers tab.
            val shouldClearToolbar = false
            navigationController.removeAllDeepFragments(
                oldTabIndex,
                shouldClearToolbar
            )
            navigateToTab(
                view,
                currentTabIndex,
                oldTabIndex
            )
        }

    /**
     * Routes an incoming deep link by its path. Unlike handleUrlNavigation, it checks neither host
     * nor login state and always acts, ending in a web view on tabPosition when nothing else
     * matches.
     */
    override fun openDeepLink(url: URL, rootTabIndex: Int, navigator: Any?, tabPosition: Int) {
        // Both patterns come from string resources and are compiled on each call. matches() must
        // cover the whole path, so a pattern that fits only a prefix does not hit.
        val categoriesPattern = Pattern.compile(context.getString(StringResources.categoriesUrlPattern))
        val vendorsPattern = Pattern.compile(context.getString(StringResources.vendorsUrlPattern))
        when {
            // The inbox and conversation-list pages open the native inbox, as a page's link to them does.
            (url.isInboxUrl() || url.isConversationListUrl()) && isFlagEnabled() -> openFolder(navigator, null)
            categoriesPattern.matcher(url.path).matches() -> {
                Logger.tag("DEEP_LINK").debug("native-categories")
                // The controller goes back to its root fragment first. Then, if the root screen of
                // rootTabIndex is a TabHost, its first inner tab is selected; any other root is
                // left as it is.
                navigationController.goToRootFragment()
                val rootScreenOfTab = navigationController.getRootScreenOfTab(rootTabIndex)
                if (rootScreenOfTab is TabHost) {
                    rootScreenOfTab.selectFirstTab()
                }
            }
            vendorsPattern.matcher(url.path).matches() -> {
                Logger.tag("DEEP_LINK").debug("native-vendors")
                // The vendor list opens on tabPosition, not on rootTabIndex.
                showVendorsByCategory(navigator, url, tabPosition)
            }
            else -> {
                Logger.tag("DEEP_LINK").debug("web-vendor-detail")
                showWebViewFragment(navigator, url, tabPosition)
            }
        }
    }

    /**
     * Walks the tabs in order and returns the index of the first one whose matches accepts the
     * parsed URI, so earlier tabs win when several match. With no match, or an empty list, it
     * returns 0.
     */
    override fun findTabIndex(urlString: String, mainTabList: List<MainTab>): Int {
        try {
            val uri = Uri.parse(urlString)
            for (tab in mainTabList) {
                if (tab.matches(uri)) {
                    return mainTabList.indexOf(tab)
                }
            }
        } catch (e: MalformedURLException) {
        }
        // Falls back to the first tab when no tab matches
        return 0
    }

        /** The planner's own pages open at their web address in the current tab. */
        private fun openToolsPage(navigator: Any?, page: String) =
            showWebViewFragment(navigator, URL(endpointsConfig.webBaseUrl() + "/tools/" + page), navigationController.currentIndex)

        /** The native checklist opens over the current tab; legacy navigation marks the user as legacy. */
        fun openNativeChecklist(navigator: Any?) = navigationController.addDeepScreen(
            ChecklistFragment.create(
                object : ValueGate { override fun isSatisfied() = flagSystemManager.isNavigationLegacy() },
                null, true, null
            ),
            tag = null
        )
        /**
         * Tasks and the checklist open the same native screen.
         */
        fun openNativeTasks(navigator: Any?) = openNativeChecklist(navigator)
        /** The native guest list opens over the current tab; legacy navigation marks the user as legacy. */
        fun openNativeGuestlist(navigator: Any?) = navigationController.addDeepScreen(
            GuestListFragment.newInstance(
                null, null,
                object : ValueGate { override fun isSatisfied() = flagSystemManager.isNavigationLegacy() },
                null, true
            ),
            tag = null
        )
        /**
         * The account page is the planner's 'Profile' tools page (web base URL plus
         * '/tools/Profile'), shown in a web view rather than a native screen.
         */
        fun openNativeAccount(navigator: Any?) = openToolsPage(navigator, "Profile")
        /**
         * An empty page name gives the tools root, which is the web base URL plus '/tools/'.
         */
        fun openNativePlanner(navigator: Any?) = openToolsPage(navigator, "")
        /**
         * Appends the numeric id to the web base URL, so id 42 gives '/ureq.php?authsolic=42'
         * after the base, and shows the page on the current tab.
         */
        fun openSolicitation(navigator: Any?, solicitationId: Int) =
            showWebViewFragment(navigator, URL(endpointsConfig.webBaseUrl() + "/ureq.php?authsolic=$solicitationId"), navigationController.currentIndex)

        /**
         * Always consumes the URL and opens the planner tools root instead of the exact address
         * requested.
         */
        fun handlePlannerUrl(navigator: Any?): Boolean {
            openNativePlanner(navigator)
            return true
        }

        /**
         * A folder value of '7' opens folder 7. A missing or non-numeric value passes null. The
         * method returns true in every case.
         */
        fun handleFolderUrl(navigator: Any?, nextURL: URL): Boolean {
            openFolder(navigator, Uri.parse(nextURL.toString()).getQueryParameter("folder")?.toIntOrNull())
            return true
        }

        /**
         * Takes the authsolic value up to its first 'x' as the id, so '42x9' gives 42 and '42'
         * stays 42. If the parameter is missing or that part is not an integer, it returns false
         * and the web view loads the URL.
         */
        fun handleSolicitationUrl(navigator: Any?, nextURL: URL): Boolean {
            Uri.parse(nextURL.toString()).getQueryParameter("authsolic")?.substringBefore("x")?.toIntOrNull()?.let { authSolic ->
                openSolicitation(navigator, authSolic)
                return true
            }
            return false
        }

        /**
         * Always returns true. A logout URL, or a task URL whose idTarea is missing or not an
         * integer, opens as a web view on tabPosition; otherwise the task detail opens by id, so
         * idTarea=15 opens task 15.
         */
        fun handleTaskUrl(
            tabPosition: Int,
            navigator: Any?,
            nextURL: URL
        ): Boolean {
            // Checked before the task id, so the logout URL always reaches the web and is never
            // opened natively.
            if (isLogoutUrl(nextURL)) {
                showWebViewFragment(navigator, nextURL, tabPosition)
            } else {
                Uri.parse(nextURL.toString()).getQueryParameter("idTarea")?.toIntOrNull()?.let { idTarea ->
                    openTaskDetail(navigator, idTarea)
                } ?: run {
                    showWebViewFragment(navigator, nextURL, tabPosition)
                }
            }
            return true
        }

        /**
         * Handles checklist URLs that carry a section: native tasks when allowed, otherwise a web
         * view on tabPosition. It returns true in both cases.
         */
        fun handleChecklistRedirect(
            tabPosition: Int,
            navigator: Any?,
            nextURL: URL
        ): Boolean {
            // Read once, so both branches see the same answer.
            val canOpenNative = canOpenNativeTasks()
            when {
                canOpenNative -> openNativeTasks(navigator)
                !canOpenNative -> showWebViewFragment(navigator, nextURL, tabPosition)
            }
            return true
        }

        /**
         * Handles search URLs without a destination country, and always consumes them.
         */
        fun handleVendorsListUrl(
            tabPosition: Int,
            navigator: Any?,
            currentURL: URL?,
            nextURL: URL
        ): Boolean {
            // When the page came from a search URL and the tab already has deep screens, the
            // vendor list already shown is reloaded in place instead of a new one being stacked.
            // If the tab's current screen is not a ProvidersTabsView, nothing happens, but the URL
            // is still consumed.
            if (currentURL != null && (currentURL.isSearchUrl() && navigationController.hasDeepScreens(tabPosition))) {
                Logger.tag(logTag).debug("Vendors list matched & doesn't have dest country - 1")
                (navigationController.getCurrentScreenOfTab(tabPosition) as? ProvidersTabsView)?.let { vendorsFragment ->
                    vendorsFragment.reloadVendors()
                }
            } else {
                Logger.tag(logTag).debug("Vendors list matched & doesn't have dest country - 2")
                // Otherwise a new vendors list for the URL opens on tabPosition.
                showVendorsByCategory(navigator, nextURL, tabPosition)
            }
            return true
        }

        /**
         * Always true; ends in the web profile tools page even though handleUrlNavigation gates it
         * with canOpenNativeGuestList.
         */
        fun handleAccountUrl(navigator: Any?): Boolean {
            openNativeAccount(navigator)
            return true
        }

        /**
         * Handles checklist URLs without a section. It opens the native checklist whenever
         * canOpenNativeTasks allows, after moving to the planning tab if there is one. Otherwise a
         * new web view is opened only when there is a planning tab and the current screen is
         * native. In every other case it returns false and the web view loads the URL.
         */
        fun handleChecklistUrl(
            mainView: MainScreen,
            tabPosition: Int,
            navigator: Any?,
            nextURL: URL,
            planningToolsTabIndex: Int?
        ): Boolean {
            when {
                planningToolsTabIndex != null -> {
                    if (!isSameTab(tabPosition, planningToolsTabIndex)) {
                        Logger.tag(logTag).debug("Checklist matched & User logged - Have Planning Tools & current tab isn't Planning Tools --> Move to Planning Tools tab and --->")
                        moveToPlanningToolsTab(mainView, tabPosition, planningToolsTabIndex)
                    }
                    if (canOpenNativeTasks()) {
                        Logger.tag(logTag).debug("Checklist matched & User logged - Have Planning Tools. Checklist native")
                        openNativeChecklist(navigator)
                        return true
                    } 
                    // Reached only when native tasks are not allowed; this is the same web
                    // fallback as for favorites and website URLs.
                    if (isCurrentScreenNative()) {
                        Logger.tag(logTag).debug("Checklist matched & User logged - Have Planning Tools. Current screen is native. Checklist web")
                        showWebViewFragment(navigator, nextURL, navigationController.currentIndex, true, isCurrentTab = navigationController.currentIndex == planningToolsTabIndex)
                        return true
                    } 
                    Logger.tag(logTag).debug("Checklist matched & User logged - Have Planning Tools. Current screen is web. Checklist web")
                } else -> {
                    when {
                        canOpenNativeTasks() -> {
                            Logger.tag(logTag).debug("Checklist matched & User logged - Don't have Planning Tools. Checklist native")
                            openNativeChecklist(navigator)
                            return true
                        }
                        else -> {
                            Logger.tag(logTag).debug("Checklist matched & User logged - Don't have Planning Tools. Checklist web")
                        }
                    }
                }
            }
            return false
        }
        /**
         * With a planning tab, this always consumes the URL: it opens the native guest list or
         * places a web view on the planning tab marked as current. Without a planning tab, it
         * returns false only when the native guest list is not allowed.
         */
        fun handleGuestlistUrl(
            mainView: MainScreen,
            tabPosition: Int,
            navigator: Any?,
            nextURL: URL,
            planningToolsTabIndex: Int?
        ): Boolean {
            when {
                planningToolsTabIndex != null -> {
                    if (!isSameTab(tabPosition, planningToolsTabIndex)) {
                        Logger.tag(logTag).debug("Guestlist matched & User logged - Have Planning Tools & current tab isn't Planning Tools --> Move to Planning Tools tab and --->")
                        moveToPlanningToolsTab(mainView, tabPosition, planningToolsTabIndex)
                    }
                    if(canOpenNativeGuestList()) {
                        Logger.tag(logTag).debug("Guestlist matched & User logged - Have Planning Tools. Guestlist native")
                        openNativeGuestlist(navigator)
                    } else {
                        Logger.tag(logTag).debug("Guestlist matched & User logged - Have Planning Tools. Guestlist web")
                        // Targets planningToolsTabIndex directly, because that tab is the one
                        // shown, either already or after the move above.
                        showWebViewFragment(navigator, nextURL, planningToolsTabIndex, true, isCurrentTab = true)
                    }
                } else -> {
                    when {
                        canOpenNativeGuestList() -> {
                            Logger.tag(logTag).debug("Guestlist matched & User logged - Don't have Planning Tools. Guestlist native")
                            openNativeGuestlist(navigator)
                        }
                        else -> {
                            Logger.tag(logTag).debug("Guestlist matched & User logged - Don't have Planning Tools. Guestlist web")
                            return false
                        }
                    }
                }
            }
            return true
        }

        /**
         * Opens the budget only by moving it into the planning tab. From another tab, it switches
         * there and opens the URL in a new web view, returning true. On the planning tab already,
         * or with no planning tab, it returns false so the current web view loads it.
         */
        fun handleBudgetUrl(
            mainView: MainScreen,
            tabPosition: Int,
            navigator: Any?,
            nextURL: URL,
            planningToolsTabIndex: Int?
        ): Boolean {
            when {
                planningToolsTabIndex != null -> {
                    if (!isSameTab(tabPosition, planningToolsTabIndex)) {
                        Logger.tag(logTag).debug("Budget matched & User logged - Have Planning Tools & current tab isn't Planning Tools --> Move to Planning Tools tab and --->")
                        moveToPlanningToolsTab(mainView, tabPosition, planningToolsTabIndex)
                        Logger.tag(logTag).debug("Budget matched & User logged - Have Planning Tools. Budget web in createWebViewFragmentInNativePart")
                        showWebViewFragment(navigator, nextURL, planningToolsTabIndex, true, isCurrentTab = true)
                        return true
                    } else {
                        Logger.tag(logTag).debug("Budget matched & User logged - Have Planning Tools & current tab is not HSC. Budget web in same WebViewFragment")
                    }
                } else -> {
                  Logger.tag(logTag).debug("Budget matched & User logged - Don't have Planning Tools. Budget web in same WebViewFragment")
                }
            }
            return false
        }

    /**
     * Entry point for every URL about to load; true means it was routed here, and false means the
     * web view loads it as usual.
     */
    override fun handleUrlNavigation(
        mainView: MainScreen,
        tabPosition: Int,
        navigator: Any?,
        currentURL: URL?,
        nextURL: URL,
        supportedDomain: String,
        isUserLogged: Boolean,
        mainTabList: List<MainTab>
    ): Boolean {
        // The companion of UrlRouter, which provides the folder and ureq URL tests used below.
        val utils = UrlRouter
        // Each handler receives this providers-tab index as planningToolsTabIndex and treats null
        // as having no planning tab.
        val providersTabIndex = mainTabList.indexOfProvidersTab()
        // Index of the tab whose root page nextURL is, or null; only the rootTabIndex branch below
        // reads it.
        val rootTabIndex = nextURL.findMatchingTab(mainTabList)
        Logger.tag(logTag)
                .debug("New URL to handle. Tab: " + tabPosition
                    + ", planningToolsTabIndex: " + providersTabIndex
                    + ", rootScreenOfTabIndex: " + rootTabIndex
                    + ", isUserLogged: " + isUserLogged
                    + ", supportedDomain: " + supportedDomain
                    + ", nextURL: " + nextURL)

        // Hosts outside the supported domain are never routed, and false lets the web view handle
        // them.
        val domain = nextURL.host
        when {
            isHostOfDomain(domain, supportedDomain) -> {
                // The first matching branch wins, so the order matters. The specific planner pages
                // are tested before the tab-root branch, which comes before the search, task,
                // sectioned checklist, profile, folder, solicitation and planner tests.
                when {
                    // A checklist URL without a section comes here; one with a section skips this
                    // branch and may reach handleChecklistRedirect further down.
                    nextURL.isChecklistUrl() && !nextURL.pathContainsSection() && isUserLogged -> return handleChecklistUrl(
                        mainView,
                        tabPosition,
                        navigator,
                        nextURL,
                        providersTabIndex
                    )
                    nextURL.isGuestListUrl() && isUserLogged -> return handleGuestlistUrl(
                        mainView,
                        tabPosition,
                        navigator,
                        nextURL,
                        providersTabIndex
                    )
                    nextURL.isBudgetUrl() && isUserLogged -> return handleBudgetUrl(
                        mainView,
                        tabPosition,
                        navigator,
                        nextURL,
                        providersTabIndex
                    )
                    nextURL.isFavoritesUrl() && isUserLogged -> return handleVendorsManagerUrl(
                        mainView,
                        tabPosition,
                        navigator,
                        nextURL,
                        providersTabIndex
                    )
                    nextURL.isWebsiteUrl() && isUserLogged -> return handleWebsiteUrl(
                        mainView,
                        tabPosition,
                        navigator,
                        nextURL,
                        providersTabIndex
                    )
                    // The inbox and conversation-list pages open the native inbox over the first
                    // tab, as the deep link router opens them, before the tab whose pages they
                    // belong to takes them.
                    (nextURL.isInboxUrl() || nextURL.isConversationListUrl()) && isUserLogged && isFlagEnabled() -> {
                        // The main screen is told to select tabPosition before the folder opens.
                        mainView.handleTabSelection(tabPosition)
                        openFolder(navigator, null)
                        return true
                    }
                    // Reached by every URL that no earlier branch took, including planner pages of
                    // a logged-out user.
                    rootTabIndex != null -> {
                        return moveToRootTabPage(
                            mainView,
                            tabPosition,
                            navigator,
                            currentURL,
                            nextURL,
                            isUserLogged,
                            mainTabList,
                            rootTabIndex
                        )
                    }
                    // Needs no login: a search URL without a destination country goes to the
                    // native vendors list whenever native vendors are enabled.
                    nextURL.isSearchUrl()
                        && !nextURL.hasDestCountry()
                        && isNativeVendorsEnabled() -> return handleVendorsListUrl(
                        tabPosition,
                        navigator,
                        currentURL,
                        nextURL
                    )
                    nextURL.isTaskUrl() && isUserLogged && canOpenNativeTasks() -> return handleTaskUrl(
                        tabPosition,
                        navigator,
                        nextURL
                    )
                    nextURL.isChecklistUrl() && nextURL.pathContainsSection() && isUserLogged -> return handleChecklistRedirect(
                        tabPosition,
                        navigator,
                        nextURL
                    )
                    nextURL.isProfileUrl() && isUserLogged && canOpenNativeGuestList() -> return handleAccountUrl(navigator)
                    // Folder and solicitation URLs also need isSessionValid, so the web cookies
                    // must show a logged-in user as well as isUserLogged.
                    utils.isFolderUrl(nextURL, this.context) && isUserLogged && isSessionValid() ->
                        return handleFolderUrl(navigator, nextURL)
                    utils.isUreqUrl(nextURL, this.context, ureqUtils)
                            && isUserLogged && isSessionValid() ->
                        return handleSolicitationUrl(navigator, nextURL)
                    // Planner URLs are taken only behind hasDateFeatureFlag; anything still
                    // unmatched returns false for the web view.
                    nextURL.isPlannerUrl() && isUserLogged && hasDateFeatureFlag() -> return handlePlannerUrl(navigator)
                    else -> return false
                }
            }
            else -> return false
        }
    }

}
