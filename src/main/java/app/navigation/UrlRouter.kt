package app.navigation

import android.content.Context
import android.net.Uri
import com.bravatec.android.lib.base.extensions.match
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import app.navigation.deep.PlannerDeepNavigationController
import app.flags.FeatureFlags
import net.wellavik.launcher.presentation.screens.main.MainScreen
import net.wellavik.launcher.utils.UrlChecker
import app.providers.ProvidersNavigator
import resources.StringResources
import com.bravatec.android.lib.navigation.main_tabs.MainTab
import com.bravatec.android.lib.navigation.main_tabs.MainTabWithContent
import com.bravatec.android.lib.navigation.main_tabs.MyToolsMainTab as ProvidersTab
import java.net.URL

/**
 * Servicio de navegación que centraliza las peticiones de deep linking hacia la vista principal.
 */
@Suppress("TooManyFunctions")
interface UrlRouter {

    /** Contexto utilizado para resolver recursos y navegación nativa. */
    val context: Context

    /** Navegador jerárquico encargado de la coordinación principal. */
    val navigationController: PlannerDeepNavigationController

    /** Gestor de feature flags para decidir flujos condicionales. */
    val flagSystemManager: FeatureFlags

    /** Índice calculado del tab principal destino. */
    val mainTabIndex: Int

    /** Indica si la pestaña solicitada es la de proveedores. */
    fun Int.isProvidersTab(): Boolean

    /** Muestra el listado de vendors filtrado por categoría desde una URL. */
    fun showVendorsByCategory(navigator: Any?, url: URL, fragmentId: Int = navigationController.currentIndex) {
        (navigator as? ProvidersNavigator)?.createVendorListFragment(null, null, null, url.toString(), fragmentId)
    }

    /**
     * Abre el fragmento WebView dentro de la parte nativa.
     */
    fun createWebViewFragmentInNativePart(
        navigator: Any?,
        url: URL,
        caller: Int,
        showProviders: Boolean = true,
        clearBackStack: Boolean = false,
        autoCloseSession: Boolean = false,
    ) {
        (navigator as? ProvidersNavigator)?.createWebViewFragmentInNativePart(
            url.toString(),
            caller,
            showProviders,
            clearBackStack,
            autoCloseSession
        )
    }

    /**
     * Shows url in a web view of tab tabIndex. With addToBackStack false the page replaces the
     * tab's stack (a tab root page); with true it is pushed over the current screen.
     */
    fun showWebViewFragment(
        navigator: Any?,
        url: URL,
        tabIndex: Int,
        addToBackStack: Boolean = true,
        isDifferentTab: Boolean = false,
        isCurrentTab: Boolean = false,
    ) {
        val tab = navigationController.mainTabsWithContent.getOrNull(tabIndex)
        if (!addToBackStack && tab != null && tab.isEmpty()) {
            // The tab was emptied for its root page: the page is its root again before the tab shows.
            val root = webview.WebViewFragment.newInstance(url.toString(), tabIndex)
            tab.add(root)
            navigationController.fragmentManager?.beginTransaction()?.add(navigationController.fragmentContainer, root)?.hide(root)?.commitNowAllowingStateLoss()
        } else (navigator as? ProvidersNavigator)?.createWebViewFragmentInNativePart(url.toString(), tabIndex, addToBackStack)
    }

    /** Moves the main screen from tab fromTab to tab toTab. */
    fun navigateToTab(view: MainScreen, fromTab: Int, toTab: Int) = view.handleTabChange(fromTab, toTab)

    /** The tab was emptied for its root page: a new native home from the tab's own factory is its root again. */
    fun openNativeHomeTab(navigator: Any?, tabIndex: Int, isTabChanged: Boolean) {
        val home = ((navigator as? app.mainscreen.MainScreenView)?.getMenuItems()?.getOrNull(tabIndex) as? com.bravatec.android.lib.navigation.main_tabs.NativeMainTab<*>)?.type as? () -> DeepScreen
        if (home != null && navigationController.mainTabsWithContent[tabIndex].isEmpty()) {
            val root = home()
            navigationController.mainTabsWithContent[tabIndex].add(root)
            navigationController.fragmentManager?.beginTransaction()?.add(navigationController.fragmentContainer, root as androidx.fragment.app.Fragment)?.hide(root)?.commitNowAllowingStateLoss()
        }
        updateTab(navigator, tabIndex, isTabChanged)
    }

    /** The tab was emptied for its root page: the main screen's vendors hub is its root again, on the categories. */
    fun openCategoryList(navigator: Any?, tabIndex: Int, isTabChanged: Boolean) {
        val hub = (navigator as? app.mainscreen.MainScreenView)?.getUrlHandler() ?: return
        if (navigationController.mainTabsWithContent[tabIndex].isEmpty()) {
            navigationController.mainTabsWithContent[tabIndex].add(hub as DeepScreen)
            navigationController.fragmentManager?.beginTransaction()?.add(navigationController.fragmentContainer, hub)?.hide(hub)?.commitNowAllowingStateLoss()
        }
        (hub as? navigation.TabHost)?.selectFirstTab()
    }

    fun openFolder(navigator: Any?, folderId: Int?) { (navigator as? ProvidersNavigator)?.showInboxHome(folderId) }

    /** Pushes the task's screen over the current tab. */
    fun openTaskDetail(navigator: Any?, taskId: Int) {
        val screen = (navigator as? ProvidersNavigator)?.getFragmentForTask(taskId) as? DeepScreen ?: return
        navigationController.addDeepScreen(screen, tag = null)
    }

    /**
     * Each navigator helper here silently does nothing when navigator is null or not a
     * ProvidersNavigator.
     */
    fun reloadTab(navigator: Any?) { (navigator as? ProvidersNavigator)?.homeFragment }
    fun updateTab(navigator: Any?, index: Int, refresh: Boolean) { (navigator as? ProvidersNavigator)?.setTabSelected(index, refresh) }
    fun navigateBack(navigator: Any?) { (navigator as? ProvidersNavigator)?.navigateBack() }
    fun setTabState(navigator: Any?, index: Int, state: Boolean) { (navigator as? ProvidersNavigator)?.openTabAt(index, state) }
    fun MainScreen.handleDefaultTab(tabIndex: Int) {
        if (!tabIndex.isProvidersTab()) {
            // Only a non-providers tab is moved to mainTabIndex. A providers tab keeps its current
            // selection.
            tabLayout.selectTab(tabLayout.getTabAt(mainTabIndex))
            navigationController.changeTab(mainTabIndex)
        }
    }
    fun getSecondTabIndex(): Int = 1
    fun getFirstTabIndex(): Int = 0
    fun MainScreen.handleTabSelection(index: Int) {
        // Back from a screen stacked over the first tab returns to the tab it was opened from.
        (navigator as? app.mainscreen.MainViewModelImpl)?.stackedFrom = index
        if (!isFirstTab(index)) {
            tabLayout.selectTab(tabLayout.getTabAt(getFirstTabIndex()))
            // The second argument is always true here, because this branch only runs when index is
            // not the first tab.
            navigationController.changeTab(getFirstTabIndex(), !isFirstTab(index))
        }
    }
    fun isFirstTab(index: Int): Boolean = index == getFirstTabIndex()
    fun MainScreen.handleTabChange(fromTab: Int, toTab: Int) {
        // Selecting the tab that is already active changes nothing, so the tab-changed flag is not
        // raised.
        if (fromTab != toTab) {
            navigator.setTabSelected(toTab)
            navigator.setTabChanged(true)
            tabLayout.selectTab(tabLayout.getTabAt(toTab))
            navigationController.changeTab(toTab, true)
        }
    }
    fun onTabDeselected(navigator: Any?) { (navigator as? ProvidersNavigator)?.inboxFragment }
    fun onTabSelected(navigator: Any?) { (navigator as? ProvidersNavigator)?.vendorsFragment }
    fun isMainTab(tabIndex: Int): Boolean = tabIndex == mainTabIndex
    fun URL.findMatchingTab(mainTabList: List<MainTab>): Int? {
        // Obtenemos todos los tabs con contenido y chequeamos si la url coincide con alguno.
        mainTabList.filterIsInstance<MainTabWithContent>()
            .forEach { mainTab ->
                val uri = Uri.parse(this.toString())
                // The return leaves findMatchingTab itself, so the first matching tab in list
                // order wins.
                if (mainTab.matches(uri)) return mainTab.position
            }
        // This is reached for an empty list, for a list with no tab with content, or when no tab
        // matches.
        return null
    }
    fun setTabPosition(navigator: Any?, index: Int) { (navigator as? ProvidersNavigator)?.getFragmentForTask(index) }
    fun setTabBadge(navigator: Any?, count: Int?) { (navigator as? ProvidersNavigator)?.showInboxHome(count) }
    fun refreshTab(navigator: Any?) { (navigator as? ProvidersNavigator)?.openHome() }
    fun selectTab(navigator: Any?, index: Int) { (navigator as? ProvidersNavigator)?.openTab(index) }
    /**
     * This matches "logout" anywhere in the full URL, including the query. A null URL gives false.
     */
    fun isLogoutUrl(url: URL?): Boolean = url?.toString()?.contains("logout") == true
    /**
     * This is an exact, case-sensitive path comparison, so a trailing slash does not match.
     */
    fun isContactUrl(url: URL?): Boolean = url?.path == "/emp-ContactarRun.php"
    /**
     * This is a plain substring test on the query. A null query gives false.
     */
    fun URL.hasDestCountry(): Boolean = query?.contains("destCountry") == true
    fun URL.isHomePath(): Boolean = path == context.getString(StringResources.homePath)
    /**
     * These checks test only the path against a resource pattern. The query and fragment are
     * ignored.
     */
    fun URL.isSearchUrl(): Boolean = path.match(context.getString(StringResources.searchPathPattern))
    fun URL.isProfileUrl(): Boolean = path.match(context.getString(StringResources.profilePathPattern))
    fun URL.isInboxUrl(): Boolean = path.match(context.getString(StringResources.inboxPathPattern))
    fun URL.isConversationListUrl(): Boolean {
        // Any query string excludes the URL, even when the path matches the pattern.
        return (path.match(context.getString(StringResources.conversationListPathPattern))) && query == null
    }
    fun URL.isReviewsUrl(): Boolean = path.match(context.getString(StringResources.reviewsPathPattern))
    fun URL.isFavoritesUrl(): Boolean = path.match(context.getString(StringResources.favoritesPathPattern))
    fun URL.isGuestListUrl(): Boolean {
        // The infix `or` does not short-circuit, so both patterns are always evaluated.
        return (path.match(context.getString(StringResources.guestListPathPattern))) or path.match(context.getString(StringResources.guestListAltPathPattern))
    }

    fun URL.isChecklistUrl(): Boolean {
        return (path.match(context.getString(StringResources.checklistPathPattern))) or path.match(context.getString(StringResources.checklistAltPathPattern))
    }

    fun URL.isBudgetUrl(): Boolean = path.match(context.getString(StringResources.budgetPathPattern))
    fun URL.isEmpFormUrl(): Boolean = path == "/emp-Form.php"
    fun URL.isVendorUrl(): Boolean = path.match(context.getString(StringResources.vendorPathPattern))
    fun URL.isWebsiteUrl(): Boolean = path.match(context.getString(StringResources.websitePathPattern))
    /** A task's page; its id, when there is one, is the idTarea parameter. */
    fun URL.isTaskUrl(): Boolean = path.match(context.getString(StringResources.taskPathPattern))
    fun URL.isPlannerUrl(): Boolean = path.match(context.getString(StringResources.plannerPathPattern))

    /**
     * Buscador de una tab de main de tipo ProvidersTab.
     * @receiver Lista de tabs de main que implementan la interface de MainTab
     * @return Si existe la tab nos devuelve su ubicacion, de lo contrario nos devuelve null
     */
    fun List<MainTab>.indexOfProvidersTab(): Int? {
        val providersTabIndex = indexOfFirst { mainTab ->
            mainTab is ProvidersTab
        }
        // indexOfFirst returns -1 when there is no ProvidersTab. For example, [other,
        // ProvidersTab] gives 1, and [other] gives null.
        return providersTabIndex.takeIf { it != -1 }
    }

    fun goToRootFragment() {
        navigationController.goToRootFragment()
    }

    fun getCurrentScreen(): DeepScreen = navigationController.currentScreen

    fun hasNativeHomescreenFlag(): Boolean            = flagSystemManager.isNativeHomescreenEnabled()
    fun hasNativeInboxConversationFlag(): Boolean            = flagSystemManager.isNativeInboxConversationEnabled()
    /**
     * A URL without a fragment gives false.
     */
    fun URL.hasRefFragment(): Boolean = ref?.endsWith(context.getString(StringResources.refFragmentSuffix)) == true
    fun hasNativeGuestlistFlag(): Boolean = flagSystemManager.isNativeGuestlistEnabled()
    fun hasDateFeatureFlag(): Boolean             = flagSystemManager.isDateFeatureEnabled()
    fun hasLegacyFallbackFlag(): Boolean = flagSystemManager.isLegacyFallbackEnabled()
    fun hasChecklistNativeFlag(): Boolean = flagSystemManager.isChecklistNativeEnabled()
    fun canOpenNativeTasks(): Boolean = hasChecklistNativeFlag()
    fun canOpenNativeGuestList(): Boolean = hasNativeGuestlistFlag()
    fun canHandleNatively(): Boolean = hasNativeHomescreenFlag()
    fun isNativeVendorsEnabled(): Boolean = flagSystemManager.isNativeVendorCatalogEnabled()
    fun URL.isCategoryListUrl(): Boolean = path.match(context.getString(StringResources.regex_categorias_path))
    fun URL.pathContainsSection()
            : Boolean               = path.contains(context.getString(StringResources.sectionPathSegment))

    companion object {

        fun isUreqUrl(url: URL, context: Context, ureqUtils: UrlChecker): Boolean = with(url) {
            path.match(context.getString(StringResources.ureqPathPattern)) or ureqUtils.isUserRequestUrl(toString())
        }

        /**
         * En el listado de carpetas una query vacía o ausente siempre cuenta;
         * si hay query, debe indicar la carpeta.
         */
        fun isFolderUrl(url: URL, context: Context): Boolean = with(url) { when {
            path.match(context.getString(StringResources.folderListPathPattern)) ->
                query?.takeIf { it.isNotEmpty() }?.contains("folder=") ?: true
            // Unlike the list path, this requires a query containing "folder=". A null query gives
            // false.
            path.match(context.getString(StringResources.folderPathPattern)) ->
                query?.contains("folder=") == true
            else -> false
        } }
    }

}
