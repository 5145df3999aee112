/*
 * Keeps one growing vendor list and fills it through a single loading path. Every change of query,
 * town, filters, refresh or retry goes through reload, which drops the running request and asks
 * for page 1 to replace the list; loadNextPage appends the page that the last response named. Each
 * response goes to showPage, which updates the list, the total, the next page and the tracking
 * data, then tells the view to refresh. The loading and refreshing flags are set when a request
 * starts and cleared when its result arrives, whatever that result is. City search and favourites
 * run as requests of their own beside the list load.
 */
package app.vendors.search

import android.app.Activity
import app.auth.CookieRepository
import app.guest.model.CityQuery
import app.guest.model.GuestSiteInfo
import app.flags.FeatureFlags
import app.navigation.deep.PlannerDeepNavigationController
import app.providers.CitiesView
import app.providers.ProvidersTabsView
import app.providers.VendorsView
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import app.vendor.search.ProviderService
import chat.bot.ChatView
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import config.server.ServerConfig
import gm0.BaseViewModel
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.core.core_domain_vendor.domain.entities.VendorMetadataEntity
import net.wellavik.data.network.models.vendors.ProvidersTrackingParams
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.vendors.models.DirectoryVendorMetadata
import net.wellavik.launcher.utils.WebUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pusher.PusherContract
import session.UserSession
import torrario.RatingPrompt
import vendor.consent.VendorConsentSource
import vendor.usecase2.VendorMetadataRepository
import webview.LocationHelper

/**
 * The vendor list behind VendorsFragment: the vendors of a sector (and group) in the selected
 * city, or those matching a broad search term, loaded page by page from the directory search and
 * narrowed by the selected filters; or those the directory finds for the vendors page it was opened from.
 */
internal class VendorsPresenter(
    private val vendorsView: ProvidersTabsView,
    override val groupId: String,
    override val sectorId: String,
    override val title: String,
    private val deeplink: String,
    private val term: String,
    private val countryId: String,
    override val analyticsUtils: AnalyticsUtils,
    private val filtersManager: LocationHelper,
    private val tabsManager: PlannerDeepNavigationController,
    private val chatManager: PusherContract?,
    private val chatView: ChatView,
    private val screenNavigator: ServerConfig,
    private val sessionManager: UserSession,
    private val flagSystemManager: FeatureFlags,
    private val launcherUtil: WebUtils,
    private val cookieRepository: CookieRepository,
    override val ratingPrompt: RatingPrompt,
) : VendorsView, DirectoryVendorFragment, BaseViewModel, KoinComponent, Converter, Disposer by RxViewModelDelegate() {

    /**
     * These three are resolved from Koin on first use rather than passed to the constructor.
     */
    private val metadataRepository: VendorMetadataRepository by inject()
    private val providerService: ProviderService by inject()
    private val favourites: VendorConsentSource by inject()

    /**
     * Built anew on each read, so the current flag value is used every time it is asked for.
     */
    override val ratingConfig: DirectoryVendorFragment.RatingConfig
        get() = DirectoryVendorFragment.RatingConfig(flagSystemManager.isTorraRioEnabled())

    /**
     * Holds every page loaded so far, in response order; reload replaces it, loadNextPage appends
     * to it, and positions from the view index into it.
     */
    private val vendors = mutableListOf<Provider.Vendor>()
    private var city: Provider.City? = null
    /**
     * Starts as the term the screen was opened with; only setQuery and cancelSearch change it.
     */
    private var query: String = term
    /**
     * The filter selection exactly as setTrackingParams received it; values may be single values
     * or collections, and are read through filterValues and isFiltered.
     */
    private var filters: Map<String, Any?> = emptyMap()
    /**
     * The list total as the server reports it, or otherwise the number of vendors held after the
     * last page.
     */
    private var totalItems = 0
    /**
     * The page to request next, as the last response gave it; it is null before the first response
     * and once no page follows, and null makes loadNextPage do nothing.
     */
    private var nextPage: Int? = null
    /**
     * True from the start of a load until its result arrives, which keeps loadNextPage from
     * starting a second page load at the same time.
     */
    private var loading = false
    /**
     * Set by setRefreshing(true) and cleared together with loading when the result arrives.
     */
    private var refreshing = false
    private var visible = false
    private var filtersEnabled = true
    private var pullToRefresh = true
    /**
     * The latest list load; each load overwrites it, so reload disposes only the most recent one.
     */
    private var request: Disposable? = null

    override val searchQuery: String get() = query
    /**
     * Stays null until a page carries trackingInfo; every page replaces it, so a page without
     * trackingInfo sets it back to null.
     */
    override var trackingData: Map<String, Any>? = null
        private set

    // <editor-fold desc="Loading">

    /** Requests the first page again; a request still running is dropped. */
    private fun reload() {
        // Disposing before loading keeps a late answer for the old query, town or filters from
        // landing in the new list.
        request?.dispose()
        // Cleared so that loadNextPage stays idle until the new first page names the page that
        // follows it.
        nextPage = null
        load(page = 1, replace = true)
    }

    /**
     * Pages count from 1: reload asks for 1, and later numbers come from the server's nextPage.
     * replace tells showPage whether to clear the list first.
     */
    private fun load(page: Int, replace: Boolean) {
        loading = true
        vendorsView.showLoading()
        // A list opened from a vendors page's link lists what the directory finds for that page.
        val found: Single<Result<VendorMetadataEntity, Exception>> = if (deeplink.isNotEmpty())
            // The page number and the link travel inside a GuestSiteInfo; on this path no filters
            // and no search params are sent.
            providerService.getVendorMetadataFor(GuestSiteInfo().apply { number = page; label = deeplink }).map { it }
        else metadataRepository.fetchVendorMetadata(
            faqs = filterValues("faqs"),
            availability = filterValues("availability"),
            prices = filterValues("popularPriceRange"),
            capacity = filterValues("capacityRange"),
            attributes = filterValues("attributes"),
            query = searchParams(page),
            type = VendorMetadataEntity::class,
        ).map { it }
        // Both result kinds clear loading and refreshing first; a Success fills in the page, and a
        // Failure passes its error text to the view with loading switched off.
        request = found
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                loading = false
                refreshing = false
                when (result) {
                    is Success -> showPage(result.value, replace)
                    is Failure -> vendorsView.setLoadingState(false, result.error.toString())
                }
            }
            .addTo(disposables)
    }

    /**
     * Turns a filter value into a list or null. ["a","b"] stays a list; an empty list or a missing
     * key gives null; a single value such as "x" becomes ["x"].
     */
    private fun filterValues(key: String): Iterable<Any?>? = when (val value = filters[key]) {
        is Iterable<*> -> value.toList().takeIf { it.isNotEmpty() }
        null -> null
        else -> listOf(value)
    }

    /** The sector, city and search text of the list; empty values are left out of the request. */
    private fun searchParams(page: Int): Map<String, Any?> = buildMap {
        // Example: for sector "12", a town with an empty id and query "bar" on page 2, the map is
        // {id_sector=12, txtStrSearch=bar, NumPage=2}. NumPage is always present.
        sectorId.takeIf { it.isNotEmpty() }?.let { put("id_sector", it) }
        city?.townId?.takeIf { it.isNotEmpty() }?.let { put("id_poblacion", it) }
        query.takeIf { it.isNotEmpty() }?.let { put("txtStrSearch", it) }
        put("NumPage", page)
    }

    private fun showPage(page: VendorMetadataEntity, replace: Boolean) {
        // When replace is false, new items go after those already held, so a second page of 20
        // after a first page of 20 gives 40 vendors.
        if (replace) vendors.clear()
        page.items.orEmpty().forEach { vendors.add(convert(it, Provider.Vendor::class)) }
        // Without a server total, the count falls back to the vendors held, for example 40 after
        // two pages of 20.
        totalItems = page.totalItems ?: vendors.size
        nextPage = page.nextPage
        // Only the string form of trackingInfo is kept, stored under the key trackingInfo.
        trackingData = page.trackingInfo?.let { mapOf("trackingInfo" to it.toString()) }
        // With no vendor the list's header shows its empty state (no count, the no-results hint).
        vendorsView.refresh()
        vendorsView.showContent()
    }

    override fun loadNextPage() {
        // A null next page means the last page is already loaded, so nothing is requested.
        val page = nextPage ?: return
        // A page load or reload already in progress blocks this call, so the same page is not
        // requested twice while scrolling.
        if (!loading) load(page, replace = false)
    }

    /**
     * A data change and a retry both start again from page 1 and replace the list.
     */
    override fun notifyDataChanged() = reload()

    override fun onRetryClicked() = reload()

    /**
     * Switches loading off with no error text; the list is not reloaded here.
     */
    override fun showRetry() {
        vendorsView.setLoadingState(false, null)
    }

    // </editor-fold>

    override fun onChangeTab() {
        // This only records that the tab was left; a load already running carries on.
        visible = false
    }

    override fun showLoading() {
        vendorsView.showLoading()
    }

    override fun showContent() {
        vendorsView.showContent()
    }

    /** Starts the screen with an empty list and asks for the first page. */
    override fun showNoVendors() {
        // Clearing first empties the view right away, before the first page arrives.
        clearVendors()
        reload()
    }

    override fun isLoading(): Boolean = loading

    override fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    override fun clearVendors() {
        vendors.clear()
        // The total is reset as well, so getTotalCount reads 0 until the next page; nextPage keeps
        // its value.
        totalItems = 0
        vendorsView.refresh()
    }

    override fun showSnackbar(textMessage: String) = Unit

    override fun setQuery(query: String?) {
        // Null and empty count as the same query, so clearing a search that is already empty does
        // not reload.
        val text = query.orEmpty()
        if (text != this.query) {
            this.query = text
            reload()
        }
    }

    override fun isSearchEmpty(): Boolean = vendors.isEmpty()

    override fun showSearchHint(name: String) = Unit

    override fun setCity(city: Provider.City?) {
        // Unlike selectCity, this stores the city without reloading and without setting
        // SearchState.city, so the town applies from the next load on.
        this.city = city
    }

    override fun showCityPicker(title: String, adapter: CitiesView, shouldClean: Boolean) = Unit

    /** A different town lists that town's vendors. */
    override fun selectCity(city: Provider.City?) {
        // Towns are compared by id. Choosing the same town again, or null while no town is set,
        // neither stores the city nor reloads; a real change also sets SearchState.city.
        if (city?.townId != this.city?.townId) {
            this.city = city
            SearchState.city = city
            reload()
        }
    }

    override fun showFilters() = vendorsView.showFilters()

    override fun getTabsView(): ProvidersTabsView = vendorsView

    override fun getSubtitle(): String = city?.townName.orEmpty()

    override fun setTrackingParams(trackingParams: Map<String, Any?>?, visible: Boolean) {
        // The whole selection is replaced rather than merged, and the list reloads even when the
        // map has not changed. A null map counts as no filters.
        filters = trackingParams.orEmpty()
        reload()
    }

    override fun getBanner(): DirectoryVendorMetadata.Banner? = null

    override fun trackEvent(eventName: String, params: ProvidersTrackingParams?) = Unit

    override fun clearFilters() {
        // With no filters set there is nothing to clear, so no reload happens.
        if (filters.isNotEmpty()) {
            filters = emptyMap()
            reload()
        }
    }

    override fun setFiltersEnabled(visible: Boolean) {
        filtersEnabled = visible
    }

    /**
     * A value counts when it is a non-empty collection, or any non-null value that is not a
     * collection. {faqs=[]} is not filtered; {faqs=[], capacityRange="10"} is.
     */
    override fun isFiltered(): Boolean = filters.values.any { (it as? Collection<*>)?.isNotEmpty() ?: (it != null) }

    override fun openVendor(vendorId: String) {
        // Looks the vendor up by id among the loaded ones and passes its url to the view's
        // setSectionTitle; an unknown id, or a vendor without a url, does nothing.
        vendors.firstOrNull { it.id == vendorId }?.url?.let { vendorsView.setSectionTitle(it) }
    }

    override fun openUrl(url: String) = vendorsView.setSectionTitle(url)

    override fun setRefreshing(isRefreshing: Boolean) {
        // Only the start of a refresh reloads; false does nothing here, since refreshing is
        // cleared when the load's result arrives.
        if (isRefreshing) {
            refreshing = true
            reload()
        }
    }

    /** The spotlight items shown above the list; the directory serves none. */
    override fun getCount(): Int = 0

    /** Marks the vendor as a favourite on the server; the vendor is marked once the server agrees, and the app-rating prompt may follow. */
    override fun saveVendor(position: Int, onSaveVendorListener: (() -> Unit)?, onFailVendorListener: (() -> Unit)?) {
        // A position outside the loaded list, or a vendor without an id, calls the failure
        // listener at once, with no request made.
        val vendor = vendors.getOrNull(position)
        val id = vendor?.id
        if (vendor == null || id == null) {
            onFailVendorListener?.invoke()
            return
        }
        // A vendor without a url is sent with an empty one. Success is handled by
        // FavoriteResultHandler together with this presenter; any error only calls the failure
        // listener.
        favourites.hasVendorConsent(id, vendor.url.orEmpty(), vendor.sectorId, "vendor")
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe(FavoriteResultHandler(vendor, onSaveVendorListener, this, onFailVendorListener), { onFailVendorListener?.invoke() })
            .addTo(disposables)
    }

    /**
     * Throws for a position outside the loaded vendors, unlike saveVendor, which reports such a
     * position through its failure listener.
     */
    override fun getVendor(position: Int): Provider.Vendor = vendors[position]

    /**
     * Each call returns a new empty item, matching getCount's zero.
     */
    override fun getSpotlightItem(position: Int): DirectoryVendorMetadata.SpotlightItem = DirectoryVendorMetadata.SpotlightItem()

    override fun isRefreshing(): Boolean = refreshing

    override fun showEmptyState() = vendorsView.showEmpty()

    override fun hideEmptyState() = vendorsView.showContent()

    /**
     * Example: position 0 is the header and gives no vendor, while position 3 opens vendors[2].
     */
    override fun scrollToPosition(position: Int) {
        // The position counts the list header, so the vendor is the one before it.
        vendors.getOrNull(position - 1)?.id?.let { openVendor(it) }
    }

    override fun getAdapter(): LocationHelper = filtersManager

    override fun setSectionTitle(sectionName: String?) = vendorsView.setSectionTitle(sectionName)

    override fun setTitleVisible(sectionName: String?, visible: Boolean) = vendorsView.showTitle(sectionName)

    override fun getActivity(): Activity? = vendorsView.currentActivity

    override fun showSearchBar() = Unit

    override fun getTotalCount(): Int = totalItems

    override fun resetFilters() = clearFilters()

    override fun showCitiesDialog(adapter: CitiesView?) = Unit

    /**
     * Kept apart from request, so a list reload does not cancel a city search, and clearCities
     * does not cancel a list load.
     */
    private var citiesRequest: Disposable? = null

    override fun searchCities(query: String?, citiesView: CitiesView, autocomplete: Boolean) {
        // A new city search drops the one still running, so only the cities for the latest query
        // are shown.
        citiesRequest?.dispose()
        // A countryId that is not a number is sent as null. A Failure, or an error from the
        // stream, never calls showCities.
        citiesRequest = providerService.getCityGroup(CityQuery(countryId.toIntOrNull(), query, sessionManager.user.userId))
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe({ result ->
                if (result is Success) citiesView.showCities(result.value.items.map { convert(it, Provider.City::class) }, query, autocomplete)
            }, {})
            .addTo(disposables)
    }

    override fun clearCities() {
        // Stops a city search that is still running, so its answer never reaches showCities.
        citiesRequest?.dispose()
    }

    /**
     * Goes through setQuery, so it reloads only when a query was set.
     */
    override fun cancelSearch() = setQuery(null)

    override fun getVendorCount(): Int = vendors.size

    override fun setPullToRefresh(pullToRefreshEnabled: Boolean) {
        pullToRefresh = pullToRefreshEnabled
    }
}
