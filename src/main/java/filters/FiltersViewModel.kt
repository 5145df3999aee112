package filters

import android.app.Application
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.flags.FeatureFlags
import app.ui.toast.Event
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import filters.expanded.model.FilterExpandedGroup
import filters.expanded.model.FilterExpandedItem
import filters2.CitiesFilterRepository
import filters2.ExtendedFiltersRepository
import filters2.VendorsByNameRepository
import filtergroups.FilterGroupMapper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.data.network.models.vendors.ProvidersCity
import net.wellavik.data.network.models.vendors.ProvidersVendor

/**
 * The view model of the filters screen, handed to its search fields as their suggestions source:
 * loads the filter groups of the current search, keeps the options chosen and hands the chosen
 * values back, each group's under its key.
 */
class FiltersViewModel(
    application: Application,
    private val tracking: AnalyticsUtils,
    private val featureFlags: FeatureFlags,
    private val repository: ExtendedFiltersRepository,
    private val citiesRepository: CitiesFilterRepository,
    private val mapper: FilterGroupMapper,
    private val vendorsRepository: VendorsByNameRepository,
) : AndroidViewModel(application) {

    val filterGroups = FilterGroupQueue<FilterExpandedGroup>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val errorLiveData = MutableLiveData<Boolean>()
    val hasChanges = MutableLiveData(false)
    val filtersEvent = MutableLiveData<Event<HashMap<String, Any>>>()
    val urlEvent = MutableLiveData<Event<String>>()
    val nativeDetailEvent = MutableLiveData<Event<String>>()
    /** Whether the search panel over the list is open. */
    val calendarLiveData = MutableLiveData<Boolean>()
    val checkBoxLiveData = MutableLiveData<Triple<Boolean, CheckBox, TextView>>()
    /** The vendors the search panel suggests. */
    val vendorsList = mutableListOf<ProvidersVendor>()
    /** The search panel's fetch of the vendors named as typed: running, failed, and the text typed. */
    val vendorsLoadingLiveData = MutableLiveData(false)
    val vendorsErrorLiveData = MutableLiveData(false)
    val clearInputLiveData = MutableLiveData<String>()

    private val disposables = CompositeDisposable()
    private var searchParams: Map<String, String> = emptyMap()
    private var broadSearch: String? = null
    private var city: ProvidersCity? = null
    private var vendorSearch: Disposable? = null

    /** The list's search; a value holding several choices is sent as one comma-separated value. */
    fun setSearchParams(query: Map<String, Any>?) {
        searchParams = query.orEmpty().mapValues { (_, value) ->
            (value as? Collection<*>)?.joinToString(",") ?: value.toString()
        }
    }

    fun setGroupId(isBroadSearch: String?) {
        broadSearch = isBroadSearch
    }

    fun setCity(city: ProvidersCity?) {
        this.city = city
    }

    /** Loads the filter groups of the search, its sector and its city. */
    fun loadFilters() {
        loadingLiveData.postValue(true)
        val query = repository.buildQuery(searchParams, searchParams["id_sector"], searchParams["id_grupo"], broadSearch, city)
        repository.fetchFilters(query)
            .map(mapper::map)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ groups ->
                loadingLiveData.value = false
                errorLiveData.value = false
                filterGroups.replace(groups)
            }, {
                loadingLiveData.value = false
                errorLiveData.value = true
            })
            .addTo(disposables)
    }

    /** Chooses the option, or lets it go when it was chosen. */
    fun onItemClicked(item: FilterExpandedItem) {
        item.selected = item.selected != true
        item.group.refresh()
        hasChanges.value = true
    }

    /** Hands back the chosen values of every group, under the group's key. */
    fun applyFilters() {
        val chosen = HashMap<String, Any>()
        filterGroups.forEach { group ->
            val values = group.items.filter { it.selected == true }.mapNotNullTo(LinkedHashSet()) { it.key }
            val key = group.key
            if (key != null && values.isNotEmpty()) chosen[key] = values
        }
        hasChanges.value = false
        filtersEvent.value = Event(chosen)
    }

    /** The "browse all" row opens the search panel. */
    fun setCalendarSelected() {
        calendarLiveData.value = true
    }

    /** Back with changes not yet applied closes the search panel when open, else applies the changes. */
    fun handleBackPress() {
        if (calendarLiveData.value == true) {
            calendarLiveData.value = false
        } else {
            applyFilters()
        }
    }

    /** Suggests the vendors of the search's sector whose name holds the text typed; no text suggests none. */
    fun onVendorSearchTextChanged(input: TextView) {
        vendorSearch?.let { disposables.remove(it) }
        val text = input.text.toString().trim()
        if (text.isEmpty()) return resetState()
        vendorsLoadingLiveData.value = true
        vendorSearch = vendorsRepository.fetchVendors(vendorsRepository.buildVendorQuery(searchParams["id_sector"], text))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ found ->
                vendorsList.clear()
                vendorsList.addAll(found)
                vendorsErrorLiveData.value = false
                vendorsLoadingLiveData.value = false
            }, {
                vendorsErrorLiveData.value = true
                vendorsLoadingLiveData.value = false
            })
            .addTo(disposables)
    }

    /** Empties the search panel's input, which leaves it with no suggestions. */
    fun onClearInput(view: View) {
        clearInputLiveData.value = ""
    }

    /** Drops the search panel's suggestions and any fetch of them. */
    fun resetState() {
        vendorSearch?.let { disposables.remove(it) }
        vendorsList.clear()
        vendorsErrorLiveData.value = false
        vendorsLoadingLiveData.value = false
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
