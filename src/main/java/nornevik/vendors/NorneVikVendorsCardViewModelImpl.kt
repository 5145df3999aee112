/*
 * Turns use-case results into LiveData events for the vendor card. Each load subscribes to the use
 * case, passes any tracking script to the analytics helper, then posts either the whole card or
 * only its items, followed by Idle; a failure posts an Error with no details. Subscriptions go
 * into the delegated disposables, which are cleared when the ViewModel is.
 */
package nornevik.vendors

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.ui.launcher.UiState
import app.ui.toast.Event
import usecase.KeepSearchingVendorsUseCase
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import io.reactivex.rxjava3.kotlin.addTo
import search.vendor.SearchedVendorEntity as SearchedVendor
import search.vendor.SearchedVendorCategoryEntity as SearchedVendorCategory
import search.vendor.SearchedVendorItemEntity as SearchedVendorItem

data class NorneVikVendorsCardViewModelImpl(
    private val useCase: KeepSearchingVendorsUseCase,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), NorneVikVendorsCardViewModel, Disposer by RxViewModelDelegate() {

    /**
     * Lazy, so the initial Loading value is set when state is first read, not at construction.
     */
    override val state: MutableLiveData<Event<UiState>> by lazy {
        MutableLiveData<Event<UiState>>().apply { value = Event(UiState.Loading) }
    }
    override val card: MutableLiveData<Event<SearchedVendor>> by lazy { MutableLiveData<Event<SearchedVendor>>() }
    override val vendors: MutableLiveData<Event<List<SearchedVendorItem>>> by lazy { MutableLiveData<Event<List<SearchedVendorItem>>>() }
    override var filter: SearchedVendorCategory? = null

    override fun get() {
        // Only this load announces Fetching; the keyed load below goes straight from whatever
        // state it finds to Idle or Error.
        state.postValue(Event(UiState.Fetching))
        useCase.execute().subscribe(
            {
                // Missing or empty scripts are skipped, so the analytics call only ever receives
                // non-empty JavaScript.
                it.cardShowTracking?.let { tracking ->
                    tracking.javascript?.takeIf { javascript -> javascript.isNotEmpty() }?.let { javascript ->
                        analyticsUtils.trackInWebView(javascript)
                    }
                }
                card.postValue(Event(it))
                state.postValue(Event(UiState.Idle))
            },
            {
                state.postValue(Event(UiState.Error(null, null)))
            })
            .addTo(disposables)
    }

    override fun get(thumbId: String, categoryId: String) {
        useCase.execute(thumbId, categoryId).subscribe(
            {
                it.cardShowTracking?.let { tracking ->
                    tracking.javascript?.takeIf { javascript -> javascript.isNotEmpty() }?.let { javascript ->
                        analyticsUtils.trackInWebView(javascript)
                    }
                }
                vendors.postValue(Event(it.items))
                state.postValue(Event(UiState.Idle))
            },
            {
                state.postValue(Event(UiState.Error(null, null)))
            })
            .addTo(disposables)
    }

    /**
     * Subscriptions from both get calls are held in disposables, which is handled here
     * before the base cleanup.
     */
    public override fun onCleared() {
        // Clearing disposes every added subscription while keeping the container reusable, so
        // callbacks from pending loads no longer post.
        disposables.clear()
        super.onCleared()
    }
}
