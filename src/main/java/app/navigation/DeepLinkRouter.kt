/*
 * Routes web addresses to the right screen. Each address is matched against known kinds of page
 * and opened either in a native screen or in a web view on the main tab, or declined so the caller
 * can deal with it. handleUrlNavigation walks an ordered chain of conditions, and the first match
 * wins. Feature flags, the logged-in state passed in and the session read from the web site's
 * cookies gate that chain. openDeepLink applies a shorter set of rules that test the path against
 * patterns. The navigation controller given at construction does every tab and screen lookup.
 */
package app.navigation

import android.content.Context
import android.net.Uri
import config.server.ServerConfig
import base.ConnectionErrorScreen
import app.auth.CookieRepository
import app.navigation.deep.PlannerDeepNavigationController
import app.flags.FeatureFlags
import java.net.MalformedURLException
import java.net.URL
import java.util.regex.Pattern
import net.wellavik.launcher.presentation.screens.main.MainScreen
import net.wellavik.launcher.utils.UrlChecker
import navigation.TabHost
import resources.StringResources
import logging.Logger
import com.bravatec.android.lib.navigation.main_tabs.MainTab
import app.userstate.UserStateManager
import app.providers.ProvidersTabsView

/**
 * The session state comes from cookiesManager, which is queried with the web base URL as the
 * cookie domain.
 */
class DeepLinkRouter(
    private val appContext: Context,
    private val plannerDeepNavigationController: PlannerDeepNavigationController,
    override val flagSystemManager: FeatureFlags,
    private val ureqUtils: UrlChecker,
    private val userStateManager: UserStateManager,
    private val endpointsConfig: ServerConfig,
    private val cookiesManager: CookieRepository
) : MainNavigationHandler, UrlRouter {

    /**
     * Finishes the main screen's loading only when the user is logged in and the next address
     * carries utm_campaign=new_user_verification_mail. A missing parameter gives null and does
     * nothing, and any exception from parsing is swallowed, so this step never interrupts
     * navigation.
     */
    fun verifyNewUserMail(mainView: MainScreen, nextURL: URL, isUserLogged: Boolean) {
        try {
            if (isUserLogged && Uri.parse(nextURL.toString()).getQueryParameter("utm_campaign") == "new_user_verification_mail") {
                mainView.finishLoading()
            }
        } catch (e: Throwable) {
        }
    }

    override val context: Context
        get() = appContext

    /**
     * This getter reads getFirstTabIndex again on every access. The web-view fallbacks in this
     * class open on this tab.
     */
    override val mainTabIndex: Int
        get() = getFirstTabIndex()

    /**
     * A tab position counts as the providers tab when its root screen is a TabHost. It is called
     * on a position as a receiver, as in tabPosition.isProvidersTab().
     */
    override fun Int.isProvidersTab(): Boolean = navigationController.getRootScreenOfTab(this) is TabHost

    /**
     * The native inbox and conversation screens are behind this flag.
     */
    override fun isFlagEnabled(): Boolean {
        return hasNativeInboxConversationFlag()
    }

    override fun openDeepLink(url: URL, tabPosition: Int, caller: Any?, connectionError: Int) {
        // The inbox and conversation-list pages open the native inbox, as a page's link to them does.
        if ((url.isInboxUrl() || url.isConversationListUrl()) && isFlagEnabled()) return openFolder(caller, null)
        // Both patterns are read from string resources and compiled on every call. Each must match
        // the whole path. The categories pattern is tested first, so a path that matches both is
        // treated as categories.
        val compile = Pattern.compile(context.getString(StringResources.regex_categorias_path))
        val compile2 = Pattern.compile(context.getString(StringResources.regex_search_path))
        if (compile.matcher(url.path).matches()) {
            Logger.tag("DEEP_LINK").debug("native-categories")
            // The controller pops to the root before the tab's root screen is looked up. If that
            // root is a TabHost, its first tab is selected; otherwise nothing more happens.
            navigationController.goToRootFragment()
            val rootScreenOfTab = navigationController.getRootScreenOfTab(tabPosition)
            val providersHubFragment = rootScreenOfTab as? TabHost
            if (providersHubFragment != null) {
                providersHubFragment.selectFirstTab()
                return
            }
            return
        }
        // Any path that is not a search path goes to the web view, so an unrecognised path is
        // still shown rather than dropped.
        if (!compile2.matcher(url.path).matches()) {
            Logger.tag("DEEP_LINK").debug("web-vendor-detail")
            showWebViewFragment(caller, url, mainTabIndex)
        } else {
            Logger.tag("DEEP_LINK").debug("native-vendors")
            showVendorsByCategory(caller, url)
        }
    }

    override val navigationController: PlannerDeepNavigationController
        get() = plannerDeepNavigationController

    /** The planner's own pages open at their web address on the main tab. */
    private fun openToolsPage(navigator: Any?, page: String) =
        showWebViewFragment(navigator, URL(endpointsConfig.webBaseUrl() + "/tools/" + page), mainTabIndex)

    private fun openProfile(navigator: Any?) = openToolsPage(navigator, "Profile")

    private fun openSettings(navigator: Any?) = openToolsPage(navigator, "Settings")

    /**
     * The request id goes into the authsolic parameter, so 42 gives /ureq.php?authsolic=42.
     */
    private fun openAuthorizedRequest(navigator: Any?, requestId: Int) =
        showWebViewFragment(navigator, URL(endpointsConfig.webBaseUrl() + "/ureq.php?authsolic=$requestId"), mainTabIndex)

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
        if (!nextURL.host.endsWith(supportedDomain)) {
            return false
        }
        // Only the first branch whose condition holds runs. The four legacy-fallback branches come
        // first, so while that flag is on they take favorites, home, vendor and budget addresses
        // before the native branches below can.
        if (nextURL.isFavoritesUrl() && !tabPosition.isProvidersTab() && hasLegacyFallbackFlag()) {
            mainView.handleDefaultTab(tabPosition)
            showWebViewFragment(navigator, nextURL, mainTabIndex)
        } else if (nextURL.isHomePath() && hasLegacyFallbackFlag()) {
            mainView.handleDefaultTab(tabPosition)
            goToRootFragment()
            val connectionErrorScreen = getCurrentScreen() as? ConnectionErrorScreen
            if (connectionErrorScreen != null) {
                connectionErrorScreen.showContent()
            }
        } else if (nextURL.isVendorUrl() && !nextURL.hasDestCountry() && hasLegacyFallbackFlag()) {
            mainView.handleDefaultTab(tabPosition)
            // The vendor list is reloaded in place only when the user is already on a vendor page
            // and the controller's current index is 1. Every other case opens vendors by category.
            if (currentURL != null && currentURL.isVendorUrl() && navigationController.currentIndex == 1) {
                val vendorsFragment = navigationController.currentScreen as? ProvidersTabsView
                if (vendorsFragment != null) {
                    vendorsFragment.reloadVendors()
                }
            } else {
                showVendorsByCategory(navigator, nextURL)
            }
        } else if (nextURL.isBudgetUrl() && hasLegacyFallbackFlag()) {
            mainView.handleDefaultTab(tabPosition)
            showWebViewFragment(navigator, nextURL, mainTabIndex)
        } else if (nextURL.isHomePath() && !isLogoutUrl(currentURL) && canHandleNatively()) {
            val cookieDomain = endpointsConfig.webBaseUrl()
            // If the caller reports the user as logged out but the cookies show a session, the
            // user state is updated first. The new-user check below then also sees a logged-in
            // user.
            if (!isUserLogged && cookiesManager.isLoggedIn(cookieDomain)) {
                userStateManager.isLogged("true", false)
            }
            verifyNewUserMail(mainView, nextURL, isUserLogged || cookiesManager.isLoggedIn(cookieDomain))
            mainView.handleTabSelection(tabPosition)
            goToRootFragment()
        } else if (nextURL.isSearchUrl() && isUserLogged && canOpenNativeTasks()) {
            mainView.handleTabSelection(tabPosition)
            val opensInWebView = isLogoutUrl(nextURL)
            if (opensInWebView) {
                showWebViewFragment(navigator, nextURL, mainTabIndex)
            } else if (!opensInWebView) {
                if (nextURL.isProfileUrl()) {
                    openProfile(navigator)
                } else {
                    refreshTab(navigator)
                }
            }
        } else if (nextURL.isTaskUrl() && isUserLogged && canOpenNativeTasks()) {
            mainView.handleTabSelection(tabPosition)
            val opensInWebView = isLogoutUrl(nextURL)
            if (opensInWebView) {
                showWebViewFragment(navigator, nextURL, mainTabIndex)
            } else if (!opensInWebView) {
                val queryParameter = Uri.parse(nextURL.toString()).getQueryParameter("idTarea")
                // A missing idTarea, or a null result from toIntOrNull, falls back to the web view
                // below.
                val taskId: Int? = if (queryParameter != null) queryParameter.toIntOrNull() else null
                // For example, idTarea=17 opens task 17 natively, while idTarea=17a is not an
                // integer and goes to the web view.
                if (taskId != null) {
                    openTaskDetail(navigator, taskId)
                } else {
                    showWebViewFragment(navigator, nextURL, mainTabIndex)
                }
            }
        } else if (nextURL.isConversationListUrl() && isUserLogged && isFlagEnabled()) {
            mainView.handleTabSelection(tabPosition)
            val opensInWebView = isLogoutUrl(nextURL)
            if (opensInWebView) {
                showWebViewFragment(navigator, nextURL, mainTabIndex)
            } else if (!opensInWebView) {
                openFolder(navigator, null)
            }
        } else if (nextURL.isInboxUrl() && isUserLogged && isFlagEnabled()) {
            mainView.handleTabSelection(tabPosition)
            openFolder(navigator, null)
        } else if (UrlRouter.isFolderUrl(nextURL, context) && isUserLogged && isSessionValid()) {
            mainView.handleTabSelection(tabPosition)
            // The folder parameter is optional. A missing or non-numeric value passes a null
            // folder id to openFolder, as the inbox branches do.
            val queryParameter2 = Uri.parse(nextURL.toString()).getQueryParameter("folder")
            val folderId: Int? = if (queryParameter2 != null) queryParameter2.toIntOrNull() else null
            openFolder(navigator, folderId)
        } else if (!UrlRouter.isUreqUrl(nextURL, context, ureqUtils) || !isUserLogged || !isSessionValid()) {
            if (!nextURL.isProfileUrl() || !isUserLogged || !canOpenNativeGuestList()) {
                return false
            }
            openSettings(navigator)
        } else {
            // This final branch is the ureq case with a logged-in user and a valid session.
            mainView.handleTabSelection(tabPosition)
            val queryParameter3 = Uri.parse(nextURL.toString()).getQueryParameter("authsolic")
            if (queryParameter3 == null) {
                return false
            }
            // Only the text before the first x is parsed, so authsolic=123x456 yields request 123.
            // A missing parameter or a non-numeric prefix returns false after the tab selection
            // above has already run.
            val requestId = queryParameter3.substringBefore("x").toIntOrNull() ?: return false
            openAuthorizedRequest(navigator, requestId)
        }
        // Every branch that did not return false ends here, and the address is reported as
        // handled.
        return true
    }

    /**
     * Returns the index of the first tab whose matches accepts the parsed address, and 0 when no
     * tab does.
     */
    override fun findTabIndex(urlString: String, mainTabList: List<MainTab>): Int {
        try {
            val uriParse = Uri.parse(urlString)
            for (mainTab in mainTabList) {
                if (mainTab.matches(uriParse)) {
                    return mainTabList.indexOf(mainTab)
                }
            }
            return 0
        } catch (e: MalformedURLException) {
            return 0
        }
    }

    /** A session is valid while the web site's cookies show a logged-in user. */
    override fun isSessionValid(): Boolean {
        return cookiesManager.isLoggedIn(endpointsConfig.webBaseUrl())
    }
}
