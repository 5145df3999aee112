/*
 * Contract for the providers search screen. It takes a title and query, lists results or an empty
 * view, shows messages and keeps a sort mode, and it switches between loading, content and retry
 * states.
 */
package app.providers

import android.app.Activity
import app.categories.SearchBoxState
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete

interface ProvidersSearchView {
    fun setTitle(title: String)

    fun setQuery(query: String)

    fun clearResults()

    /**
     * Takes the same title, group, sector and deep link strings that
     * ProvidersNavigator.createVendorListFragment accepts.
     */
    fun showSearchResults(title: String, groupId: String, sectorId: String, deeplink: String)

    fun hideProgress()
    fun showEmptyView()

    fun showMessage(message: String)

    /**
     * The result is nullable, so callers must handle a view with no activity.
     */
    fun getActivity(): Activity?
    fun hideKeyboard()

    fun setupAutoComplete(autoComplete: InstantAutoComplete)

    fun getSortOption(): SearchBoxState.SearchBoxMode
    fun setSortOption(sortOption: SearchBoxState.SearchBoxMode)

    fun refresh()

    fun setLoadingState(loading: Boolean, errorMessage: String?)
    fun showContent()
    fun hideContent()
    fun showRetry()
}
