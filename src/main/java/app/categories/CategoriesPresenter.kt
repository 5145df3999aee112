/*
 * Loads vendor categories and search suggestions through two injected use cases and pushes the
 * results to the screen's view and to a separate suggestions view. Each request runs on
 * subscribeScheduler(), delivers on observeScheduler(), and is added to compositeDisposable(),
 * which onCleared releases. A successful category load decodes the response's tracking info once
 * and uses it three ways: attached to every Category, as the tab title, and as the presenter's
 * nativeDataTracking. The mapped categories are wrapped between search-box entries in
 * categoryItems, which getTabs hands out. Failures either clear the suggestions or switch the view
 * to its error state.
 */
package app.categories

import vendor.VendorCategoryUseCase
import base.DeepNavigationScreen
import base.DonutWorryPresenter
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import session.UserProvider
import fa0.Disposer
import fa0.RxViewModelDelegate
import gm0.BaseViewModel
import vendorsearch.SearchUseCase
import app.providers.CategoriesContract
import app.providers.ProvidersSearchView
import app.providers.SuggestionsView
import io.addTo
import java.util.concurrent.CopyOnWriteArrayList
import l60.Category
import l60.CategoryItem
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import ut0.Logger
import chat.bot.ChatStatusManager
import chat.bot.NativeChatManager
import webview.LocationHelper
import app.flags.FlagSystemManager
import pusher.PusherContract

/**
 * Unchecked-cast warnings are silenced for the whole class; the subcategory list mapped in
 * loadCategories is cast to ArrayList<CategoryItem>?.
 */
@Suppress("UNCHECKED_CAST")
internal class CategoriesPresenter(
    private val view: ProvidersSearchView,
    analyticsUtils: AnalyticsUtils,
    private val geolocationManager: LocationHelper,
    private val chatManager: PusherContract?,
    private val userProvider: UserProvider,
    private val nativeChatManager: NativeChatManager,
    private val chatStatusManager: ChatStatusManager,
    private val flagSystemManager: FlagSystemManager
) : CategoriesContract, DonutWorryPresenter(analyticsUtils), BaseViewModel, Converter,
    Disposer by RxViewModelDelegate() {

    /**
     * Runs the suggestion search started by showSuggestions.
     */
    private val suggestGroupRepository: SearchUseCase by inject()
    private val vendorCategoryRepository: VendorCategoryUseCase by inject()
    private val networkManager: NetworkManager by inject()

    /**
     * Read by getSearchQuery; clearSearch resets it to null.
     */
    private var searchText: String? = null
    private var autoCompleteView: InstantAutoComplete? = null
    /**
     * Replaced on every showSuggestions call; the list, hide and error paths all go through this
     * reference and do nothing while it is null.
     */
    private var suggestionsView: SuggestionsView? = null
    /**
     * Null until the first successful load, and getTabs turns that into an empty list; each load
     * replaces it with a new list rather than changing the old one.
     */
    private var categoryItems: CopyOnWriteArrayList<Category>? = null
    /**
     * Starts true and changes only through setFilterVisible.
     */
    private var filtered: Boolean = true
    /**
     * Set through setRefreshing and read by both isSearchBoxVisible and isLoading, so those two
     * calls always agree.
     */
    private var searchBoxVisible: Boolean = false

    init {
        // Registers only when the view is a DeepNavigationScreen; otherwise no listener is added.
        registerGeolocationListener()
    }

    override fun reloadCategories() {
        // Passing true shows the progress indicator, unlike refreshList, which reloads silently.
        loadCategories(true)
    }

    private fun updateTracking(tracking: NativeDataTracking?) {
        // A null tracking keeps the previous nativeDataTracking and skips trackWebViewJavascript.
        tracking?.let {
            this.nativeDataTracking = it
            this.trackWebViewJavascript()
        }
    }

    override fun showSuggestions(query: String?, suggestionsView: SuggestionsView?) {
        this.suggestionsView = suggestionsView
        // The subscription joins compositeDisposable(), so onCleared cancels a search that is
        // still pending.
        suggestGroupRepository
            .search(query, Provider.SuggestGroup::class)
            .subscribeOn(subscribeScheduler())
            .observeOn(observeScheduler())
            .subscribe(
                { result ->
                    when (result) {
                        is Success -> {
                            showSuggestions(result.value.items, query)
                        }

                        is Failure -> {
                            // A failed search is logged and the suggestions view gets a null list
                            // and query, which empties it.
                            handleSuggestError(result.error)
                        }
                    }
                }
            )
            .addTo(compositeDisposable())
    }

    override fun isSearchBoxVisible(): Boolean {
        return searchBoxVisible
    }

    override fun showProgress() {
        view.showProgress()
    }

    override fun showSuggestionList() {
        suggestionsView?.showList()
    }

    private fun showSuggestions(suggestions: List<Provider.Suggest>?, query: String?) {
        suggestionsView?.showSuggestions(suggestions, query)
    }

    private fun handleSuggestError(error: Throwable?) {
        Logger.e(error)
        suggestionsView?.showSuggestions(null, null)
    }

    private fun handleCategoriesError(error: Throwable?) {
        error?.printStackTrace()
        // Whether the error is a connection exception becomes showError's flag; a missing message
        // becomes an empty string.
        showError(networkManager.isConnectionException(error), error?.localizedMessage ?: "")
    }

    private fun updateCategoryList(
        tabsTitle: String?,
        categoryList: List<Category>?
    ) {
        // The new list is assigned to categoryItems before it is filled and always starts with a
        // top search-box entry. With three categories and the flag on it holds five entries: top
        // box, the three categories, bottom box. With an empty or null list it holds only the top
        // box.
        val copyCategoryList = CopyOnWriteArrayList<Category>()
        categoryItems = copyCategoryList

        //add search box
        copyCategoryList.add(
            Category(
                type = Category.Type.TOP_SEARCH_BOX
            )
        )

        categoryList?.let { copyCategoryList.addAll(it) }

        //add bottom search box
        if (categoryList != null && categoryList.isNotEmpty() && flagSystemManager.isNativeVendorCatalogEnabled()) {
            copyCategoryList.add(
                Category(
                    type = Category.Type.BOTTOM_SEARCH_BOX
                )
            )
        }

        // The content is shown and titled before refresh() redraws it, and the progress indicator
        // is hidden last.
        view.showContent()
        view.setTitle(tabsTitle)
        view.refresh()
        view.hideProgress()
    }

    private fun showError(isError: Boolean, message: String) {
        // The formatter receives the negation of the flag that setLoadingState receives.
        view.setLoadingState(
            isError,
            DonutWorryTrackingFormatter().formatNativeErrorMessage(
                !isError,
                "CategoriesPresenter",
                message
            )
        )
        // Content is hidden after the error state is set, so the error replaces the list.
        view.hideContent()
    }

    override fun getActivity() = view.getActivity()

    /**
     * Both accessors return the view's activity.
     */
    override fun getContext() = view.getActivity()

    override fun getSearchQuery(): String? {
        return searchText
    }

    override fun getTabs(): List<Category> {
        // Returns the live categoryItems list, not a copy.
        return categoryItems?.let {
            return@let it
        } ?: emptyList()
    }

    override fun hideProgress() {
        view?.let {
            it.hideProgress()
        }
    }

    override fun showEmptyView() {
        view?.let {
            it.showEmptyView()
        }
    }

    override fun onChangeTab() {
        setTabsVisible(false)
    }

    /**
     * Showing hides the suggestions only when they are empty, hiding always hides them, and
     * nothing happens without a suggestions view.
     */
    override fun setTabsVisible(visible: Boolean) {
        suggestionsView?.let {
            if (visible) {
                if (it.isEmpty()) {
                    it.hide()
                }
            } else {
                it.hide()
            }
        }
    }

    override fun setRefreshing(refreshing: Boolean) {
        // Writes the same flag that isSearchBoxVisible and isLoading report.
        searchBoxVisible = refreshing
    }

    override fun isLoading(): Boolean {
        return isSearchBoxVisible()
    }

    override fun getSortOption(): SearchBoxState.SearchBoxMode {
        // Falls back to NORMAL when the view has no sort option.
        return view?.getSortOption()?.let {
            return@let it
        } ?: SearchBoxState.SearchBoxMode.NORMAL
    }

    override fun setSortOption(paddingType: SearchBoxState.SearchBoxMode?) {
        view?.setSortOption(paddingType)
    }

    override fun isFiltered(): Boolean {
        return this.filtered
    }

    override fun setFilterVisible(visible: Boolean) {
        this.filtered = visible
    }

    override fun hideKeyboard() {
        view?.hideKeyboard()
    }

    override fun setSearchText(text: String?) {
        view.setSearchText(text)
    }

    override fun refreshList() {
        // Reloads without the progress indicator, then runs hideSuggestions, which can open the
        // chat.
        loadCategories(false)
        hideSuggestions()
    }

    override fun clearSearch() {
        searchText = null
    }

    override fun setSearchEnabled(visible: Boolean) {
        // The visible argument is not read.
        hideSuggestions()
    }

    override fun setupAutoComplete(autoCompleteView: InstantAutoComplete?) {
        this.autoCompleteView = autoCompleteView
        view?.setupAutoComplete(autoCompleteView)
    }

    override fun showSearchResults(query: String?, type: String?, objectId: String?, parentId: String?) {
        view.showSearchResults(query, type, objectId, parentId)
    }

    override fun onCleared() {
        // Disposes every pending suggestion and category request.
        clearDisposables()
    }

    private fun loadCategories(showLoader: Boolean) {
        // The loading flag and the retry state are set before the request starts; the progress
        // indicator is shown only when showLoader is true.
        setRefreshing(true)
        view.showRetry()
        if (showLoader) {
            showProgress()
        }
        vendorCategoryRepository
            .fetchVendorCategories(Provider.VendorCategoryGroup::class)
            .subscribeOn(subscribeScheduler())
            .observeOn(observeScheduler())
            .subscribe(
                { result ->
                    when (result) {
                        is Success -> {
                            // Decoded once from the response's tracking info; a missing value
                            // gives null tracking, and so a null tab title later.
                            val tracking =
                                result.value.trackingInfo?.jsonTo(NativeDataTracking::class)
                            onCategoriesUpdated(
                                tracking,
                                result.value.items.map {
                                    // Every field is passed by position; a null subcategory list
                                    // stays null through the map and the cast.
                                    Category(
                                        it.id,
                                        it.groupId,
                                        it.sectorId,
                                        it.thumb,
                                        it.title,
                                        it.descSector,
                                        it.subCategories?.map { item ->
                                            CategoryItem(
                                                item.groupId,
                                                item.sectorId,
                                                item.title,
                                                item.highlighted
                                            )
                                        } as ArrayList<CategoryItem>?,
                                        it.highlighted,
                                        tracking = tracking
                                    )
                                }
                            )
                            // Tracking is updated and chat notifications cleared only after the
                            // list has been handed to the view.
                            updateTracking(tracking)
                            nativeChatManager.clearNotifications()
                        }

                        is Failure -> {
                            handleCategoriesError(result.error)
                        }
                    }
                }
            )
            .addTo(compositeDisposable())
    }

    private fun onCategoriesUpdated(
        response: NativeDataTracking?,
        categoryList: List<Category>?
    ) {
        // The tab title comes from the tracking's title, so it is null when there is no tracking.
        updateCategoryList(response?.title, categoryList)
    }

    override fun openSuggestion(suggestion: Provider.Suggest?) {
        suggestion?.let {
            // A type equal to the GROUP or SECTOR value, ignoring case, opens search results with
            // display, id, groupId and sectorId, in that order. Any other suggestion sets the
            // query to its url, and only when the url is not empty.
            if (!it.type.isNullOrEmpty() && (it.type.equals(Provider.Suggest.Type.GROUP.value, true) || it.type.equals(Provider.Suggest.Type.SECTOR.value, true))) {
                view.showSearchResults(
                    it.display,
                    it.id,
                    it.groupId,
                    it.sectorId
                )
            } else {
                if (!it.url.isNullOrEmpty()) {
                    view.setQuery(it.url.toString())
                }
            }
        }
    }

    override fun hideSuggestions() {
        // Returns without doing anything when there is no activity.
        val context = getContext() ?: return
        // Checks the stored user id with the chat status manager, passing whether the user type is
        // exactly "user".
        val isLoggedIn = chatStatusManager.hasUserId(context, userProvider.userData.userId, "user" == userProvider.userData.userType)

        if (isLoggedIn) {
            // The chat opens only for a recognised user when a PusherContract was supplied; the
            // suggestions view is not touched here.
            chatManager?.let { pusherContract ->
                openChat(pusherContract, nativeChatManager)
            }
        }
    }

    private fun registerGeolocationListener() {
        (view as? DeepNavigationScreen)
            ?.let { geolocationManager.registerGeolocationListener(it) }
    }
}
