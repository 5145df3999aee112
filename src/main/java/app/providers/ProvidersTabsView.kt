/*
 * Contract for the tabbed providers screen. It selects tabs by name, holds the search query and
 * filters, and shows section titles and tracking parameters. It also switches between loading,
 * content, empty and retry states.
 */
package app.providers

import android.app.Activity

interface ProvidersTabsView {

    fun clearSearchResults()

    fun selectTab(selectedTab: String)
    fun resetFilters()

    /**
     * Nullable, so callers must check that a vendors view exists before using it.
     */
    val vendorsPresenter: VendorsView?

    fun setupAdapter()

    fun setSearchQuery(query: String?)
    fun showLoading()
    fun showContent()
    fun showEmpty()

    fun setLoadingState(loading: Boolean, errorMessage: String?)
    fun showRetry()

    fun hideContent()
    fun refresh()

    /** Reloads the vendors already listed, in place. */
    fun reloadVendors()

    val currentActivity: Activity?
    fun showFilters()
    fun showTitle(sectionName: String?)
    fun setSectionTitle(sectionName: String?)

    fun setTrackingParams(trackingParams: Map<String, Any?>, visible: Boolean)
}
