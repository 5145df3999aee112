package app.providers

import android.app.Activity
import net.wellavik.data.network.models.vendors.ProvidersTrackingParams
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.vendors.models.DirectoryVendorMetadata
import webview.LocationHelper

interface VendorsView {

    fun onChangeTab()

    fun showLoading()
    fun showContent()
    fun showNoVendors()
    fun isLoading(): Boolean
    fun setVisible(visible: Boolean)

    fun clearVendors()

    fun showSnackbar(textMessage: String)

    // Search
    fun setQuery(query: String?)
    /**
     * setQuery accepts null, but getQuery always returns a non-null String.
     */
    fun isSearchEmpty(): Boolean

    val searchQuery: String

    fun showSearchHint(name: String)

    // City management
    fun setCity(city: Provider.City?)
    /**
     * The adapter is required here, but showCitiesDialog accepts a null one.
     */
    fun showCityPicker(title: String, adapter: CitiesView, shouldClean: Boolean)
    fun selectCity(city: Provider.City?)

    fun showFilters()

    /**
     * getTabsView, getAdapter and getActivity may all return null.
     */
    fun getTabsView(): ProvidersTabsView?
    val sectorId: String?

    val groupId: String

    val title: String?

    fun getSubtitle(): String

    /**
     * This takes a nullable MutableMap, while ProvidersTabsView.setTrackingParams takes a
     * read-only Map.
     */
    fun setTrackingParams(trackingParams: Map<String, Any?>?, visible: Boolean)

    fun getBanner(): DirectoryVendorMetadata.Banner?

    // Tracking
    fun trackEvent(eventName: String, params: ProvidersTrackingParams?)

    // Filters
    fun clearFilters()
    fun setFiltersEnabled(visible: Boolean)
    fun isFiltered(): Boolean
    val trackingData: Map<String, Any>?

    fun openVendor(vendorId: String)

    /** Opens a directory page (a vendor's, a nearby place's) by its URL. */
    fun openUrl(url: String)

    fun setRefreshing(isRefreshing: Boolean)

    /** Loads the listed vendors again, in place. */
    fun notifyDataChanged()

    fun showRetry()

    /** Loads the next page of vendors, when there is one. */
    fun loadNextPage()
    /**
     * getCount, getTotalCount and getVendorCount are separate counts and must not be used
     * interchangeably.
     */
    fun getCount(): Int

    /**
     * Both listeners default to null, so callers may pass either one, both or neither.
     */
    fun saveVendor(
        position: Int,
        onSaveVendorListener: (() -> Unit)? = null,
        onFailVendorListener: (() -> Unit)? = null
    )

    /**
     * position is an index into the vendor list and should stay within its count.
     */
    fun getVendor(position: Int): Provider.Vendor
    fun getSpotlightItem(position: Int): DirectoryVendorMetadata.SpotlightItem

    fun isRefreshing(): Boolean

    fun showEmptyState()
    fun hideEmptyState()

    fun scrollToPosition(position: Int)

    fun getAdapter(): LocationHelper?

    fun setSectionTitle(sectionName: String?)

    fun setTitleVisible(sectionName: String?, visible: Boolean)

    fun getActivity(): Activity?

    // Search bar
    fun showSearchBar()

    fun getTotalCount(): Int

    fun resetFilters()
    fun showCitiesDialog(adapter: CitiesView?)

    /** Looks up the cities matching [query] (all, when null) and shows them on [citiesView]. */
    fun searchCities(query: String?, citiesView: CitiesView, autocomplete: Boolean)

    /** Drops the cities last found. */
    fun clearCities()

    /** Drops the search term: the list is loaded again without it. */
    fun cancelSearch()

    fun getVendorCount(): Int

    fun setPullToRefresh(pullToRefreshEnabled: Boolean)
}
