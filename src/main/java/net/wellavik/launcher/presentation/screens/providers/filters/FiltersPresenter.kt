/*
 * Loads the filter sections for the current group and sector selection and the vendors of one
 * group, and passes the results to a View that may be null. setSelection stores groupId and
 * sectorId. loadFilters turns them, with SearchState's city and broad-search flag, into request
 * parameters, runs ProviderUseCase on the subscribe scheduler and handles the result on the
 * observe scheduler. On success, buildFilterGroups and then showFilterGroups run; on failure,
 * showConnectionError runs. Every subscription is added to compositeDisposable, which detach
 * disposes.
 */
package net.wellavik.launcher.presentation.screens.providers.filters

import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import filters.FilterSection
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.filters.model.FilterGroup
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import provider.ProviderInput
import provider.ProviderUseCase
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import app.vendors.search.SearchParams
import app.vendors.search.SearchState
import vendor.search.VendorSearchUseCase
import viewmodel.BaseViewModel

class FiltersPresenter(
    private var view: View?,
    private val analyticsUtils: AnalyticsUtils
) : BaseViewModel,
    KoinComponent,
    Disposer by RxViewModelDelegate(),
    SearchParams,
    Converter {

    interface View {

        fun updateVendors(isConnectionError: Boolean, vendors: List<Provider.Vendor>)
        fun renderFilterGroups(groups: List<FilterSection>)
        fun showErrorMessage(isConnectionError: Boolean, message: String)
        fun showContent()
        fun hideLoading()
        fun showLoading()
        fun showFilterDetail(filter: FilterGroup.Filter)
        fun showVendorDetail(vendor: Provider.Vendor)
    }

    private val filterRepository by inject<VendorSearchUseCase>()
    private val filtersUseCase by inject<ProviderUseCase>()
    private val networkManager by inject<NetworkManager>()

    /**
     * Read from outside but changed only through setSelection; it feeds both the request
     * parameters and the marking of the current filter.
     */
    var groupId: String? = null
        private set
    private var sectorId: String? = null

    /**
     * With relaunch true, showLoading is skipped, so relaunch() retries without a spinner. The
     * last ProviderInput argument is a nullable result of hasSelection(), and null counts as
     * false.
     */
    fun loadFilters(relaunch: Boolean) {
        if (!relaunch) {
            view?.showLoading()
        }
        filtersUseCase.execute(
            ProviderInput(
                fromParamMap = currentParams.toQueryString(),
                serializedGroupId = currentParams.serializeGroupId(),
                serializedCityId = currentParams.serializeCityId(),
                serializedVendors = currentParams.serializeVendors(),
                serializedSectorId = currentParams.serializeSectorId(),
                serializedParams = currentParams.serializeParams(),
                currentParams.hasSelection() ?: false
            ),
            Provider.Filters::class,
        )
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)

            .subscribe { result ->
                when (result) {
                    is Success -> {
                        buildFilterGroups(result.value.item, result.value.trackingInfo).let { groups ->
                            showFilterGroups(groups.toList())
                        }
                    }

                    is Failure -> showConnectionError(result.error)
                }
            }
            .addTo(compositeDisposable)
    }

    /**
     * The view is cleared as well as the subscriptions disposed, so any later view?. call does
     * nothing.
     */
    fun detach() {
        this.view = null
        disposeSubscriptions()
    }

    /**
     * The getter calls buildCityParams again on every read, so loadFilters rebuilds the map once
     * for each serialized field, all from the same sectorId, groupId and SearchState.
     */
    val currentParams: Map<String, Any>
        get() = buildCityParams(sectorId, groupId, SearchState.city, SearchState.isBroadSearch)

    /**
     * Only stores the selection; nothing reloads until loadFilters or relaunch is called.
     */
    fun setSelection(groupId: String?, sectorId: String?) {
        this.groupId = groupId
        this.sectorId = sectorId
    }

    private fun showFilterGroups(filterGroups: List<FilterSection>?) {
        view?.run {
            hideLoading()
            // Both groupId and sectorId must match for a filter to be current. For example, a
            // selection of group "a" with a null sector marks only items whose groupId is "a" and
            // whose sectorId is null. The this@FiltersPresenter qualifier reads the presenter's
            // fields, because inside run the receiver is the View. A null list renders as an empty
            // one.
            filterGroups?.let { groups ->
                groups.forEach { section ->
                    section.items.forEach { filter ->
                        filter.current = filter.groupId == this@FiltersPresenter.groupId && filter.sectorId == this@FiltersPresenter.sectorId
                    }
                }
                renderFilterGroups(groups)
            } ?: renderFilterGroups(emptyList())
            showContent()
        }
    }

    /**
     * Always returns at least one section. For a null list it returns only the all-section and
     * sends no tracking; for two groups it returns three sections, with the all-section at index
     * 0. A group with a null name gets "-" as its title, but its label stays null.
     */
    private fun buildFilterGroups(
        filterGroups: List<FilterGroup>?,
        nativeDataTracking: NativeDataTracking?
    ): MutableList<FilterSection> {
        val groups = mutableListOf<FilterSection>()
        if (filterGroups != null) {
            nativeDataTracking?.let {
                analyticsUtils.trackInWebView(it.javascript)
            }
            filterGroups.forEach {
                groups.add(
                    FilterSection(
                        it.name ?: "-",
                        it.items ?: emptyList()
                    ).apply {
                        label = it.name
                        groupId = it.groupId
                        sectorId = it.sectorId
                        count = it.count
                    }
                )
            }
        }
        // The first entry stands for the whole list
        groups.add(0, FilterSection("", emptyList()).apply { isAll = true })
        return groups
    }

    /**
     * Clears the groups and the spinner before showing the message. isConnectionException decides
     * the isConnectionError flag, the formatter receives the opposite flag, and a null
     * localizedMessage is passed as an empty string.
     */
    private fun showConnectionError(error: Throwable) {
        error.printStackTrace()
        view?.run {
            renderFilterGroups(emptyList())
            hideLoading()
            networkManager.isConnectionException(error).run {
                showErrorMessage(this, DonutWorryTrackingFormatter().formatNativeErrorMessage(!this, "FiltersPresenter", error.localizedMessage ?: ""))
            }
        }
    }

    /**
     * Reports a vendor error with the flag set to true and an empty list, whatever the kind of
     * error.
     */
    private fun showErrorState(error: Throwable) {
        error.printStackTrace()
        view?.updateVendors(true, emptyList())
    }

    override fun relaunch() {
        loadFilters(true)
    }

    override fun locationParams(regionId: String?, townId: String?, geozoneId: String?) =
        buildLocationParams(regionId, townId, geozoneId)

    fun onPause() {
        view?.hideLoading()
    }

    /**
     * A null group starts no request; otherwise vendors are searched with the stored sectorId, and
     * each result replaces the list through updateVendors.
     */
    fun loadVendorGroup(group: String?) {
        group?.let {
            filterRepository.searchVendors(sectorId, group, Provider.VendorGroup::class)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe { result ->
                    when (result) {
                        is Success -> showVendors(result.value.items)
                        is Failure -> showErrorState(result.error)
                    }
                }
                .addTo(compositeDisposable)
        }
    }

    private fun showVendors(vendors: List<Provider.Vendor>) {
        view?.updateVendors(false, vendors)
    }

    fun onFilterSelected(filter: FilterGroup.Filter) {
        view?.showFilterDetail(filter)
    }

    fun onVendorSelected(vendor: Provider.Vendor) {
        view?.showVendorDetail(vendor)
    }
}
