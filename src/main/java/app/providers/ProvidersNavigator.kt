/*
 * Contract for moving around the providers section. It builds fragments for vendor lists, broad
 * search and tasks, and exposes the vendors, inbox and home fragments. It also opens tabs,
 * categories, searches, city vendor lists, web pages and the inbox, and tab calls pair a position
 * with a filtered flag.
 */
package app.providers

import androidx.fragment.app.Fragment
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

interface ProvidersNavigator {
    fun createBroadSearch(broadSearch: String): Fragment
    fun getFragmentForTask(taskId: Int): Fragment
    fun openVendorsForCity(trackingParams: Map<String, Any>?, sectorId: String?, city: Provider.City?)
    fun setSearchQuery(query: String?, tabIndex: Int)
    fun openFavoriteCategory(categoryId: String?)

    fun setTabSelected(position: Int, filtered: Boolean)

    fun openHome()
    fun openTab(position: Int)
    fun openSearch()
    fun closeSearch()
    fun openCategory(categoryId : Int?)

    fun createVendorListFragment(
        title: String?,
        groupId: String?,
        sectorId: String?,
        deepLink: String?,
        tabIndex: Int
    ): Fragment

    /**
     * By default the page goes on the back stack and is treated as neither a providers page nor
     * the home page, so callers pass only the flags they change.
     */
    fun createWebViewFragmentInNativePart(
        url: String,
        sectorPosition: Int,
        addToBackStack: Boolean = true,
        areProviders: Boolean = false,
        isHome: Boolean = false
    )

    val vendorsFragment: Fragment
    val inboxFragment: Fragment
    val homeFragment: Fragment
    fun openTabAt(position: Int, filtered: Boolean)
    fun showInboxHome(folderId: Int? = null)

    fun navigateBack()
}
