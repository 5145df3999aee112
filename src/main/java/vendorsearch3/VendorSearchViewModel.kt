package vendorsearch3

import app.vendor2.AddVendorUseCase
import android.view.View
import androidx.lifecycle.c0_2
import androidx.lifecycle.c1_2
import androidx.lifecycle.h0_2
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import app.ui.toast.Event
import net.wellavik.planner.features.vendor_search.models.SearchVendorAdded
import net.wellavik.planner.features.vendor_search.models.SearchVendorItem
import net.wellavik.planner.features.vendor_search.models.SearchVendorResponse
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import app.vendor.VendorSearchRepository
import java.util.concurrent.TimeUnit

class VendorSearchViewModel(
    private val isHiredDefault: Boolean,
    private val searchVendorByNameUseCase: VendorSearchRepository,
    private val addVendorUseCase: AddVendorUseCase
) : c1_2(), VendorSearchContract {

    //region Properties
    private var link: String? = null
    /**
     * Set by selectVendor so the next query reaching handleQuery is ignored instead of starting a
     * new search.
     */
    private var suppressQuery = false
    /**
     * True after a failed search, which keeps the list visible until a later search succeeds.
     */
    private var retryNeeded = false
    private var selectedVendor: SearchVendorItem? = null
    private var editable = false

    private var formSubmitCallback: ((String, String) -> Unit)? = null
    private var vendorAddedCallback: ((String) -> Unit)? = null
    private var openUrlCallback: ((String) -> Unit)? = null

    private val disposables = pn.b_2()
    //endregion

    //region Live Data

    private val itemsLiveData by lazy { h0_2<List<SearchVendorItem>>() }

    private val dismissEventLiveData by lazy { h0_2<Event<Boolean>>() }

    private val queryLiveData by lazy { h0_2<String>() }

    private val selectedNameLiveData by lazy { h0_2<String>() }

    private val searchInProgressLiveData by lazy {
        h0_2<Boolean>().apply { value = false }
    }

    private val toggleStateLiveData by lazy {
        // The hired toggle starts from the constructor default and is never reset here.
        h0_2<Boolean>().apply { value = isHiredDefault }
    }

    private val searchingLiveData by lazy {
        h0_2<Boolean>().apply { value = false }
    }

    private val clearVisibilityLiveData by lazy {
        h0_2<Int>().apply { value = View.GONE }
    }

    private val listVisibilityLiveData by lazy {
        h0_2<Int>().apply { value = View.GONE }
    }

    private val loadingEventLiveData by lazy {
        h0_2<Event<Boolean>>().apply { value = Event(false) }
    }
    //endregion

    override lateinit var vendorSearchCategory: VendorSearchCategory

    override val queryRelay: ko.b_2<String> = ko.b_2.f0()

    init {
        io.a_2.a(
            queryRelay
                .Z(400, TimeUnit.MILLISECONDS)
                .U(jo.a_2.b())
                .G(on.a_2.a())
                .Q {
                    handleQuery(it)
                },
            disposables
        )
    }

    private fun emitDismiss() {
        dismissEventLiveData.value = Event(true)
    }

    //region Own Triggers

    override fun dismiss() = emitDismiss()

    //endregion

    //region Events

    override val dismissEvent: c0_2<Event<Boolean>>
        get() = dismissEventLiveData

    override fun showLoading() {
        loadingEventLiveData.value = Event(true)
    }

    override val loadingEvent: c0_2<Event<Boolean>>
        get() = loadingEventLiveData

    //endregion

    //region Getters

    override val toggleState: c0_2<Boolean>
        get() = toggleStateLiveData

    override val selectedName: c0_2<String>
        get() = selectedNameLiveData

    override val searchInProgress: c0_2<Boolean>
        get() = searchInProgressLiveData

    override val searching: c0_2<Boolean>
        get() = searchingLiveData

    override val clearVisibility: c0_2<Int>
        get() = clearVisibilityLiveData

    override val listVisibility: c0_2<Int>
        get() = listVisibilityLiveData

    override val items: c0_2<List<SearchVendorItem>>
        get() = itemsLiveData

    //endregion

    //region Requests

    private fun handleQuery(query: String) {
        // The first query after a vendor was selected is skipped
        if (suppressQuery) {
            suppressQuery = false
        } else {
            // Stored before the visibility updates because both of them read queryLiveData.
            queryLiveData.value = query
            // A new query clears the selected-name state, so the clear control can show again.
            searchingLiveData.value = false

            updateClearVisibility()
            updateListVisibility()

            queryLiveData.value?.takeIf { it.isNotEmpty() }?.let { name ->
                searchInProgressLiveData.value = true

                io.a_2.a(
                    searchVendorByNameUseCase
                        .searchVendors(
                            name,
                            vendorSearchCategory.categoryId.toString(),
                            SearchVendorResponse::class
                        ).s(jo.a_2.b())
                        .l(on.a_2.a())
                        .p { result ->
                            when (result) {
                                is Success -> onSearchResponse(result.value)
                                is Failure -> {
                                    // A failed search forces the list visible regardless of the
                                    // query text.
                                    retryNeeded = true
                                    updateListVisibility()
                                }
                            }
                            searchInProgressLiveData.value = false
                        },
                    disposables
                )
            } ?: run {
                // An empty query makes no request and resets the in-progress flag.
                searchInProgressLiveData.value = false
            }
        }
    }

    private fun updateClearVisibility() {
        // Hidden when there is no query, or while a selected vendor name is shown (searching is
        // true).
        clearVisibilityLiveData.value = if (queryLiveData.value.isNullOrEmpty() || searchingLiveData.value == true) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun updateListVisibility() {
        // Visible for an empty query or after a failed search. A successful search with text hides
        // it.
        listVisibilityLiveData.value = if (queryLiveData.value.isNullOrEmpty() || retryNeeded) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun toggle() {
        // A null state leaves the toggle unchanged. It starts as isHiredDefault.
        toggleStateLiveData.value?.let {
            toggleStateLiveData.value = !it
        }
    }

    override fun selectVendor(item: SearchVendorItem) {
        this.selectedVendor = item
        // Set even when not editable, so the next query is skipped either way.
        suppressQuery = true

        if (editable) {
            selectedNameLiveData.value = item.name
            searchingLiveData.value = true

            updateClearVisibility()
        }
    }

    override fun addSelectedVendor() {
        // Does nothing without a selected vendor or a toggle value. The hired flag sent is the
        // current toggle state, and only a Success result leads to dismissal.
        selectedVendor?.let { vendor ->
            toggleStateLiveData.value?.let { hired ->
                io.a_2.a(
                    addVendorUseCase.addVendor(
                        vendor.companyId,
                        vendorSearchCategory.categoryId.toString(),
                        hired,
                        SearchVendorAdded::class
                    ).s(jo.a_2.b())
                        .l(on.a_2.a())
                        .p { result ->
                            when (result) {
                                is Success -> onVendorAdded(result.value)
                            }
                        },
                    disposables
                )
            }
        }
    }

    private fun onVendorAdded(addedVendor: SearchVendorAdded) {
        // The callback gets only a non-empty URL. Dismissal happens either way.
        if (addedVendor.url.isNotEmpty()) {
            vendorAddedCallback?.invoke(addedVendor.url)
        }

        emitDismiss()
    }

    private fun onSearchResponse(response: SearchVendorResponse) {
        val items = mutableListOf<SearchVendorItem>()
        // Cleared before the visibility update so an earlier failure no longer forces the list
        // visible.
        setRetryNeeded(false)

        updateListVisibility()

        // The link is kept for submit, which needs it before calling the form callback.
        response.let { searchResponse ->
            link = searchResponse.link.url
            items.addAll(searchResponse.items)
            // A blank item always follows the results. For example, 3 vendors give a 4-item list.
            items.add(
                SearchVendorItem(
                    "",
                    "",
                    ""
                )
            )

            itemsLiveData.value = items
        }
    }

    private fun setRetryNeeded(retry: Boolean) {
        retryNeeded = retry
    }
    //endregion

    override fun submit() {
        // The form callback runs only once a search has succeeded (link set) and a query exists.
        // Dismissal always follows.
        link?.let { urlCopy ->
            queryLiveData.value?.let { nameCopy ->
                formSubmitCallback?.invoke(nameCopy, urlCopy)
            }
        }
        emitDismiss()
    }

    override fun setOpenUrlCallback(callback: (String) -> Unit) {
        this.openUrlCallback = callback
    }

    override fun setFormSubmitCallback(callback: (String, String) -> Unit) {
        this.formSubmitCallback = callback
    }

    override fun setVendorAddedCallback(callback: (String) -> Unit) {
        this.vendorAddedCallback = callback
    }

    override fun setEditable(editable: Boolean) {
        this.editable = editable
    }

    override fun openUrl() {
        // Reads the lateinit category, so it must be set before this is called.
        openUrlCallback?.invoke(vendorSearchCategory.url)
        emitDismiss()
    }

    override fun onCleared() {
        disposables.c()
    }
}
