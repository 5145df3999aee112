/*
 * Contract for the top providers screen that hosts search and tabs. It shows progress or an empty
 * view and runs search with autocomplete, suggestions and a sort mode. It also toggles tabs,
 * filters, refreshing and search, and reports its tabs as Category values.
 */
package app.providers

import android.app.Activity
import app.categories.SearchBoxState
import l60.Category
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

interface ProvidersView {

    fun showProgress()
    fun hideProgress()

    fun showEmptyView()

    fun showSuggestions(mode: String, suggestionsView: SuggestionsView)
    fun hideSuggestions()

    fun isLoading(): Boolean

    fun setTabsVisible(visible: Boolean)

    fun onChangeTab()

    fun onCleared()

    /**
     * The result is nullable, so callers must handle a screen with no activity.
     */
    fun getActivity(): Activity?

    fun isFiltered(): Boolean

    fun getSortOption(): SearchBoxState.SearchBoxMode

    fun clearSearch()
    fun setupAutoComplete(autoComplete: InstantAutoComplete)
    fun openSuggestion(suggestion: Provider.Suggest)
    /**
     * The result is a non-null String, so callers need no null check on the query.
     */
    fun getSearchQuery(): String
    fun hideKeyboard()
    fun setSortOption(option: SearchBoxState.SearchBoxMode)
    fun setFilterVisible(visible: Boolean)
    fun setRefreshing(isRefreshing: Boolean)
    fun refreshList()
    fun showMessage(string: String)

    /**
     * Takes the same four strings as ProvidersSearchView.showSearchResults.
     */
    fun showSearchResults(title: String, groupId: String, sectorId: String, deeplink: String)

    fun getTabs(): List<Category>

    fun setSearchEnabled(enabled: Boolean)
}
