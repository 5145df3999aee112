/*
 * Loads the vendors card and its vendor lists through GetWelneLioUseCase and publishes each result
 * as an Event in LiveData. Every subscription is added to the delegate's disposables, which
 * onCleared clears. The state starts at Loading, becomes Fetching when get() runs, then becomes
 * Idle or Error.
 */
package recommended.vendors

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.launcher.UiState
import app.ui.toast.Event
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import io.reactivex.rxjava3.kotlin.addTo
import welnelio.WelneLioData
import welnelio.VendorFilter
import welnelio.VendorSummary
import vendorusecase.GetWelneLioUseCase

data class PelraNixCardViewModelImpl(
    private val getUseCase: GetWelneLioUseCase,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), PelraNixCard, Disposer by RxViewModelDelegate() {

    override var selection: VendorFilter? = null

    /**
     * This is created on first access with Loading already set, so the first observer sees Loading
     * before any request.
     */
    private val cardState by lazy { MutableLiveData<Event<UiState>>().apply {
        value = Event(UiState.Loading)
    } }
    private val cardLiveData by lazy { MutableLiveData<Event<WelneLioData>>() }
    override val vendorsLiveData by lazy { MutableLiveData<Event<List<VendorSummary>>>() }

    override val card: MutableLiveData<Event<WelneLioData>>
        get() = cardLiveData

    override val state: MutableLiveData<Event<UiState>>
        get() = cardState

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    override fun get() {
        // Fetching is posted before the request starts. Idle or Error follows when it completes.
        state.postValue(Event(UiState.Fetching))
        // No observeOn is applied here, so callbacks may run off the main thread; postValue works
        // from any thread.
        getUseCase
            .fetchCard()
            .subscribe({ card ->
                val javascript = card.getEventIfNotHandled()?.javascript?.takeIf { it.isNotEmpty() }
                javascript?.let {
                    analyticsUtils.trackInWebView(it)
                }
                this.card.postValue(Event(card))
                state.postValue(Event(UiState.Idle))
            }, {
                // The throwable is dropped, and both arguments to Error are null.
                state.postValue(Event(UiState.Error(null, null)))
            }).addTo(disposables)
    }

    override fun get(thumbId: String, categoryId: String) {
        // Unlike get(), this posts no Fetching state first, and only vendorsLiveData changes on
        // success.
        getUseCase.fetchCard(thumbId, categoryId)
            .subscribe({
                vendorsLiveData.postValue(Event(it.getVendors()))
                state.postValue(Event(UiState.Idle))
            }, {
                state.postValue(Event(UiState.Error(null, null)))
            }).addTo(disposables)
    }
}
