package app.navigation

import android.content.Context
import android.net.Uri
import config.server.ServerConfig
import base.ConnectionErrorScreen
import app.auth.CookieRepository
import deepnavigation.DeepNavigationController
import app.flags.FeatureFlags
import java.net.MalformedURLException
import java.net.URL
import java.util.regex.Pattern
import net.wellavik.launcher.presentation.screens.main.MainScreen
import net.wellavik.launcher.utils.UrlChecker
import fragments.pager.ProvidersHubFragment
import resources.StringResources
import sr.m_2
import com.bravatec.android.lib.navigation.main_tabs.MainTab
import app.userstate.UserStateManager
import app.vendors.search.VendorsFragment

class DeepLinkRouter(
    private val appContext: Context,
    private val plannerDeepNavigationController: DeepNavigationController,
    private val flagSystemManager: FeatureFlags,
    private val ureqUtils: UrlChecker,
    private val userStateManager: UserStateManager,
    private val endpointsConfig: ServerConfig,
    private val cookiesManager: CookieRepository
) : MainNavigationHandler, DeepLinkNavigator {

    /**
     * Any exception thrown while reading the query is swallowed, so this check never interrupts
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

    override fun getContext(): Context {
        return appContext
    }

    /**
     * This must be overridden because both interfaces declare it. The call picks the
     * DeepLinkNavigator implementation.
     */
    override fun isFlagEnabled(): Boolean {
        return super<DeepLinkNavigator>.isFlagEnabled()
    }

    /**
     * Category paths open the native providers hub, and search paths open native vendors. Every
     * other path opens in a web view on the main tab.
     */
    override fun openDeepLink(url: URL, tabPosition: Int, caller: Any?, connectionError: Int) {
        val compile = Pattern.compile(getContext().getString(StringResources.regex_categorias_path))
        val compile2 = Pattern.compile(getContext().getString(StringResources.regex_search_path))
        if (compile.matcher(url.path).matches()) {
            ut0.a_2.g("DEEP_LINK").a("native-categories")
            // Pop to root first so the root screen read next is the one on screen.
            getNavigationController().goToRootFragment()
            val rootScreenOfTab = getNavigationController().getRootScreenOfTab(tabPosition)
            val providersHubFragment = rootScreenOfTab as? ProvidersHubFragment
            if (providersHubFragment != null) {
                providersHubFragment.selectFirstTab()
                return
            }
            return
        }
        if (!compile2.matcher(url.path).matches()) {
            ut0.a_2.g("DEEP_LINK").a("web-vendor-detail")
            showWebViewFragment(caller, url, getMainTabIndex())
        } else {
            ut0.a_2.g("DEEP_LINK").a("native-vendors")
            showVendorsByCategory(caller, url)
        }
    }

    override fun getNavigationController(): DeepNavigationController {
        return plannerDeepNavigationController
    }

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
        // URLs whose host fails the check against supportedDomain are not handled here.
        if (!m_2.y(nextURL.host, supportedDomain, false, 2, null)) {
            return false
        }
        // Branches are tried in order and only the first match acts, so reordering changes
        // routing.
        if (isVendorListUrl(nextURL) && !isProvidersTab(tabPosition) && hasRootNavigation()) {
            selectTab(mainView, tabPosition)
            showWebViewFragment(navigator, nextURL, getMainTabIndex())
        } else if (isCalendarUrl(nextURL) && hasRootNavigation()) {
            selectTab(mainView, tabPosition)
            popToRoot()
            val connectionErrorScreen = getCurrentScreen() as? ConnectionErrorScreen
            if (connectionErrorScreen != null) {
                connectionErrorScreen.showContent()
            }
        } else if (isGuestUrl(nextURL) && !isAuthFlowUrl(nextURL) && hasRootNavigation()) {
            selectTab(mainView, tabPosition)
            // When leaving a planner URL while tab 1 is current, the open vendors list is reloaded
            // instead of pushing a new screen.
            if (currentURL != null && isPlannerUrl(currentURL) && getNavigationController().isCurrentTab(1)) {
                val vendorsFragment = getNavigationController().getTopScreen() as? VendorsFragment
                if (vendorsFragment != null) {
                    vendorsFragment.reloadVendors()
                }
            } else {
                showVendorsByCategory(navigator, nextURL)
            }
        } else if (isBudgetUrl(nextURL) && hasRootNavigation()) {
            selectTab(mainView, tabPosition)
            showWebViewFragment(navigator, nextURL, getMainTabIndex())
        } else if (isLoginUrl(nextURL) && !isWebOnlyUrl(currentURL) && isMainTabsEnabled()) {
            val cookieDomain = endpointsConfig.getCookieDomain()
            // The cookie reports a login that the app state lacks, so login state is updated
            // before continuing.
            if (!isUserLogged && cookiesManager.isLoggedIn(cookieDomain)) {
                userStateManager.updateLogin("true", false)
            }
            verifyNewUserMail(mainView, nextURL, isUserLogged)
            preparePage(mainView, tabPosition)
            popToRoot()
        } else if (isSearchUrl(nextURL) && isUserLogged && isNavigationAllowed()) {
            preparePage(mainView, tabPosition)
            val opensInWebView = isWebOnlyUrl(nextURL)
            if (opensInWebView) {
                showWebViewFragment(navigator, nextURL, getMainTabIndex())
            } else if (!opensInWebView) {
                if (isProfileUrl(nextURL)) {
                    openProfile(navigator)
                } else {
                    openHome(navigator)
                }
            }
        } else if (isTaskUrl(nextURL) && isUserLogged && isNavigationAllowed()) {
            preparePage(mainView, tabPosition)
            val opensInWebView = isWebOnlyUrl(nextURL)
            if (opensInWebView) {
                showWebViewFragment(navigator, nextURL, getMainTabIndex())
            } else if (!opensInWebView) {
                val queryParameter = Uri.parse(nextURL.toString()).getQueryParameter("idTarea")
                // A missing idTarea, or a null result from m_2.n, falls back to the web view
                // below.
                val taskId: Int? = if (queryParameter != null) m_2.n(queryParameter) else null
                if (taskId != null) {
                    openTask(navigator, taskId)
                } else {
                    showWebViewFragment(navigator, nextURL, getMainTabIndex())
                }
            }
        } else if (isMessagesUrl(nextURL) && isUserLogged && isFlagEnabled()) {
            preparePage(mainView, tabPosition)
            val opensInWebView = isWebOnlyUrl(nextURL)
            if (opensInWebView) {
                showWebViewFragment(navigator, nextURL, getMainTabIndex())
            } else if (!opensInWebView) {
                openMessages(navigator)
            }
        } else if (isInboxUrl(nextURL) && isUserLogged && isFlagEnabled()) {
            preparePage(mainView, tabPosition)
            openInbox(navigator)
        } else if (DeepLinkNavigator.isFolderUrl(nextURL, getContext()) && isUserLogged && isSessionValid()) {
            preparePage(mainView, tabPosition)
            val queryParameter2 = Uri.parse(nextURL.toString()).getQueryParameter("folder")
            // folderId is null when the folder parameter is absent, and openFolder still runs.
            val folderId: Int? = if (queryParameter2 != null) m_2.n(queryParameter2) else null
            openFolder(navigator, folderId)
        } else if (!DeepLinkNavigator.isUreqUrl(nextURL, getContext(), ureqUtils) || !isUserLogged || !isSessionValid()) {
            if (!isVendorDetailUrl(nextURL) || !isUserLogged || !isSettingsEnabled()) {
                return false
            }
            openSettings(navigator)
        } else {
            // The page is prepared before authsolic is checked, so it stays prepared even when
            // false is returned.
            preparePage(mainView, tabPosition)
            val queryParameter3 = Uri.parse(nextURL.toString()).getQueryParameter("authsolic")
            if (queryParameter3 == null) {
                return false
            }
            openAuthorizedRequest(navigator, m_2.W0(queryParameter3, "x", null, 2, null).toInt())
        }
        // Every branch that falls through to here counts as handled.
        return true
    }

    override fun getFlagSystemManager(): FeatureFlags {
        return flagSystemManager
    }

    /**
     * The first tab whose matches() accepts the URI wins. Index 0 is the fallback when none match
     * or the URL is malformed.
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

    override fun isSessionValid(): Boolean {
        return super<DeepLinkNavigator>.isSessionValid()
    }
}
