/*
 * Drives a vendor search dialog. Text pushed into queryRelay is debounced and moved to the main
 * thread. handleQuery then stores it, recomputes the visibility of the clear button and the list,
 * and starts a repository search whose response replaces the item list. Selecting a vendor stores
 * it and sets a flag that skips the next query. addSelectedVendor sends the stored vendor with the
 * current toggle state as the hired flag. Results reach the host through LiveData and through
 * callbacks registered beforehand, and submit, openUrl and a successful add each emit a dismiss
 * event. vendorSearchCategory must be assigned before a non-empty query arrives, before
 * addSelectedVendor runs with a selection, and before openUrl.
 */
package vendorsearch3

import app.vendor2.AddVendorUseCase
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import app.ui.toast.Event
import net.wellavik.planner.features.vendor_search.models.SearchVendorAdded
import net.wellavik.planner.features.vendor_search.models.SearchVendorItem
import net.wellavik.planner.features.vendor_search.models.SearchVendorResponse
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import app.vendor.VendorSearchRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.SerialDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class VendorSearchViewModel(
    private val isHiredDefault: Boolean,
    private val searchVendorByNameUseCase: VendorSearchRepository,
    private val addVendorUseCase: AddVendorUseCase
) : ViewModel(), VendorSearchContract {

    //region Properties
    private var link: String? = null
    /**
     * Consumed once: handleQuery resets it to false and drops that single query without touching
     * any state.
     */
    private var suppressQuery = false
    /**
     * Set on a failed search and cleared on a successful one; while it is true the list stays
     * visible even for a non-empty query.
     */
    private var retryNeeded = false
    private var selectedVendor: SearchVendorItem? = null
    /**
     * When false, selectVendor still records the vendor and suppresses the next query, but leaves
     * the name and clear button unchanged.
     */
    private var editable = false

    private var formSubmitCallback: ((String, String) -> Unit)? = null
    private var vendorAddedCallback: ((String) -> Unit)? = null
    private var openUrlCallback: ((String) -> Unit)? = null

    private val disposables = CompositeDisposable()
    /**
     * Setting a new search here disposes the previous one, so only the latest query's response is
     * delivered; set(null) cancels an in-flight search.
     */
    private val searchDisposable = SerialDisposable()
    //endregion

    //region Live Data

    private val itemsLiveData by lazy { MutableLiveData<List<SearchVendorItem>>() }

    private val dismissEventLiveData by lazy { MutableLiveData<Event<Boolean>>() }

    private val queryLiveData by lazy { MutableLiveData<String>() }

    private val selectedNameLiveData by lazy { MutableLiveData<String>() }

    private val searchInProgressLiveData by lazy {
        MutableLiveData<Boolean>().apply { value = false }
    }

    private val toggleStateLiveData by lazy {
        // The starting value comes from the constructor, and toggle flips it; addSelectedVendor
        // sends it as the hired flag.
        MutableLiveData<Boolean>().apply { value = isHiredDefault }
    }

    private val searchingLiveData by lazy {
        MutableLiveData<Boolean>().apply { value = false }
    }

    private val clearVisibilityLiveData by lazy {
        MutableLiveData<Int>().apply { value = View.GONE }
    }

    private val listVisibilityLiveData by lazy {
        MutableLiveData<Int>().apply { value = View.GONE }
    }

    private val loadingEventLiveData by lazy {
        MutableLiveData<Event<Boolean>>().apply { value = Event(false) }
    }
    //endregion

    override lateinit var vendorSearchCategory: VendorSearchCategory

    override val queryRelay: PublishSubject<String> = PublishSubject.create()

    init {
        // Registered in the composite so that onCleared also disposes any in-flight search.
        disposables.add(searchDisposable)
        disposables.add(
            queryRelay
                .debounce(400, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Only text that stays unchanged for 400 ms gets here, so typing "ab" then
                    // "abc" within that window yields one search for "abc". LiveData is written on
                    // the main thread, which observeOn guarantees.
                    handleQuery(it)
                }
        )
    }

    private fun emitDismiss() {
        dismissEventLiveData.value = Event(true)
    }

    //region Own Triggers

    override fun dismiss() = emitDismiss()

    //endregion

    //region Events

    override val dismissEvent: LiveData<Event<Boolean>>
        get() = dismissEventLiveData

    override fun showLoading() {
        loadingEventLiveData.value = Event(true)
    }

    override val loadingEvent: LiveData<Event<Boolean>>
        get() = loadingEventLiveData

    //endregion

    //region Getters

    override val toggleState: LiveData<Boolean>
        get() = toggleStateLiveData

    override val selectedName: LiveData<String>
        get() = selectedNameLiveData

    override val searchInProgress: LiveData<Boolean>
        get() = searchInProgressLiveData

    override val searching: LiveData<Boolean>
        get() = searchingLiveData

    override val clearVisibility: LiveData<Int>
        get() = clearVisibilityLiveData

    override val listVisibility: LiveData<Int>
        get() = listVisibilityLiveData

    override val items: LiveData<List<SearchVendorItem>>
        get() = itemsLiveData

    //endregion

    //region Requests

    private fun handleQuery(query: String) {
        // The first query after a vendor was selected is skipped
        if (suppressQuery) {
            suppressQuery = false
        } else {
            // The query and the searching flag must be written before the two visibility updates,
            // because both of them read these values.
            queryLiveData.value = query
            searchingLiveData.value = false

            updateClearVisibility()
            updateListVisibility()

            queryLiveData.value?.takeIf { it.isNotEmpty() }?.let { name ->
                searchInProgressLiveData.value = true

                searchDisposable.set(
                    searchVendorByNameUseCase
                        .searchVendors(
                            name,
                            vendorSearchCategory.id.toString(),
                            SearchVendorResponse::class
                        ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { result ->
                            when (result) {
                                is Success -> onSearchResponse(result.value)
                                is Failure -> {
                                    // Forces the list visible even though the query is non-empty.
                                    retryNeeded = true
                                    updateListVisibility()
                                }
                            }
                            // Runs after either outcome, so the progress flag never stays true
                            // once a response arrives.
                            searchInProgressLiveData.value = false
                        }
                )
            } ?: run {
                // An empty query cancels any running search, so a late response cannot overwrite
                // the list.
                searchDisposable.set(null)
                searchInProgressLiveData.value = false
            }
        }
    }

    private fun updateClearVisibility() {
        // Visible only when there is query text and no vendor is currently selected; for example,
        // after a selection sets searching to true, the query "flo" still gives GONE.
        clearVisibilityLiveData.value = if (queryLiveData.value.isNullOrEmpty() || searchingLiveData.value == true) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun updateListVisibility() {
        // A non-empty query with no pending retry hides the list; an empty query or a failed
        // search shows it.
        listVisibilityLiveData.value = if (queryLiveData.value.isNullOrEmpty() || retryNeeded) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun toggle() {
        // A null value leaves the state unchanged, though the lazy initializer always starts it
        // non-null.
        toggleStateLiveData.value?.let {
            toggleStateLiveData.value = !it
        }
    }

    override fun selectVendor(item: SearchVendorItem) {
        this.selectedVendor = item
        // The next debounced query after this call is skipped in handleQuery.
        suppressQuery = true

        if (editable) {
            selectedNameLiveData.value = item.name
            searchingLiveData.value = true

            updateClearVisibility()
        }
    }

    override fun addSelectedVendor() {
        // Nothing happens without a selected vendor; a failed add is ignored, and no dismiss is
        // emitted.
        selectedVendor?.let { vendor ->
            toggleStateLiveData.value?.let { hired ->
                disposables.add(
                    addVendorUseCase.addVendor(
                        vendor.companyId,
                        vendorSearchCategory.id.toString(),
                        hired,
                        SearchVendorAdded::class
                    ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { result ->
                            when (result) {
                                is Success -> onVendorAdded(result.value)
                                is Failure -> Unit
                            }
                        }
                )
            }
        }
    }

    private fun onVendorAdded(addedVendor: SearchVendorAdded) {
        // The callback fires only for a non-empty url, but the dialog is dismissed after every
        // successful add.
        if (addedVendor.url.isNotEmpty()) {
            vendorAddedCallback?.invoke(addedVendor.url)
        }

        emitDismiss()
    }

    private fun onSearchResponse(response: SearchVendorResponse) {
        val items = mutableListOf<SearchVendorItem>()
        // The flag is cleared before the visibility update, so a successful search after a failure
        // hides the list again for a non-empty query.
        setRetryNeeded(false)

        updateListVisibility()

        response.let { searchResponse ->
            link = searchResponse.link.url
            items.addAll(searchResponse.items)
            // Every successful result list ends with one extra item whose three values are empty
            // strings, so even zero results give a one-item list.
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
        // The callback runs only after a successful search has stored a link and while the query
        // is non-null; the dismiss is emitted either way.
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
        // Passes the category's path, not the link from the search response.
        openUrlCallback?.invoke(vendorSearchCategory.path)
        emitDismiss()
    }

    override fun onCleared() {
        // Clearing disposes the debounced query subscription, any running search and any pending
        // add, so no callback fires after the ViewModel is cleared.
        disposables.clear()
    }
}
