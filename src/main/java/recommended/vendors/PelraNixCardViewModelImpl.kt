package recommended.vendors

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.launcher.UiState
import app.ui.toast.Event
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import rxdelegate.Disposer
import rxdelegate.RxViewModelDelegate
import io.a
import welnelio.WelneLioData
import welnelio.VendorFilter
import welnelio.VendorSummary
import vendorusecase.GetWelneLioUseCase
import mn.n_2
import mn.s_2
import pn.b_2

data class PelraNixCardViewModelImpl(
    private val getUseCase: GetWelneLioUseCase,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), PelraNixCard, Disposer {

    override var selection: VendorFilter? = null
    private val subscriptions = RxViewModelDelegate()

    /**
     * Starts as Loading. Because it is lazy, that initial value is set on first access.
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

    /**
     * Every Disposer member delegates to one RxViewModelDelegate, so both fetches share its
     * composite.
     */
    override fun getCompositeDisposable(): b_2 {
        return subscriptions.getCompositeDisposable()
    }

    override fun getObserveScheduler(): s_2 {
        return subscriptions.getObserveScheduler()
    }

    override fun getSubscribeScheduler(): s_2 {
        return subscriptions.getSubscribeScheduler()
    }

    override fun clearDisposables() {
        subscriptions.clearDisposables()
    }

    override fun <T> subscribeObservable(
        observable: n_2<T>,
        observeScheduler: s_2,
        subscribeScheduler: s_2?,
        action: Function1<T, Unit>
    ) {
        subscriptions.subscribeObservable(observable, observeScheduler, subscribeScheduler, action)
    }

    override fun onCleared() {
        getCompositeDisposable().g()
        super.onCleared()
    }

    override fun get() {
        // Success2 is posted before the request starts. Idle or Error follows when it completes.
        state.postValue(Event(UiState.Success))
        getUseCase
            .fetchCard()
            .q({ card ->
                val javascript = card.getEventIfNotHandled()?.javascript?.takeIf { it.isNotEmpty() }
                javascript?.let {
                    analyticsUtils.trackInWebView(it)
                }
                this.card.postValue(Event(card))
                state.postValue(Event(UiState.Idle))
            }, {
                // The error state carries no details, since both arguments are null.
                state.postValue(Event(UiState.Error(null, null)))
            }).a(getCompositeDisposable())
    }

    /**
     * Unlike get(), this posts no interim state and never updates card.
     */
    override fun get(thumbId: String, categoryId: String) {
        getUseCase.fetchCard(thumbId, categoryId)
            .q({
                vendorsLiveData.postValue(Event(it.getVendors()))
                state.postValue(Event(UiState.Idle))
            }, {
                state.postValue(Event(UiState.Error(null, null)))
            }).a(getCompositeDisposable())
    }
}
