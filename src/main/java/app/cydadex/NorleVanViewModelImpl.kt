/*
 * Loads one home card through GetNorleVanUseCase and exposes the card and its load state as
 * LiveData of one-shot events. loadCard posts Loading. On success it runs any non-empty analytics
 * script from the response, then posts the card and then Success. On failure it posts Error with
 * no details. Each subscription goes into the delegate's disposables, and onCleared clears them.
 */
package app.cydadex

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.ui.launcher.UiState
import app.ui.toast.Event
import carddomain.GetNorleVanUseCase
import cardmodel.GuestsAppCard
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import io.reactivex.rxjava3.kotlin.addTo

data class NorleVanViewModelImpl(
    private val useCase: GetNorleVanUseCase,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(),
    CydaDexViewModel,
    Disposer by RxViewModelDelegate() {

    private val cardLiveData: MutableLiveData<Event<GuestsAppCard>> by lazy { MutableLiveData() }
    override val card: MutableLiveData<Event<GuestsAppCard>> get() = cardLiveData

    /**
     * The state starts at Loading, as every home card's does, so the card loads once it comes into view.
     */
    private val stateLiveData: MutableLiveData<Event<UiState>> by lazy {
        MutableLiveData<Event<UiState>>().apply { value = Event(UiState.Loading) }
    }
    override val state: MutableLiveData<Event<UiState>> get() = stateLiveData

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    override fun loadCard(refresh: Boolean) {
        // With postValue, a Success or Error posted before this Loading reaches the main thread
        // replaces it, so observers may never see Loading.
        stateLiveData.postValue(Event(UiState.Loading))
        val disposable = useCase.execute(refresh)
            .subscribe(
                { resp ->
                    resp.analyticsEvent?.javascript?.takeIf { it.isNotEmpty() }?.let { javascript ->
                        analyticsUtils.trackInWebView(javascript)
                    }
                    cardLiveData.postValue(Event(resp))
                    stateLiveData.postValue(Event(UiState.Success))
                },
                { err ->
                    stateLiveData.postValue(
                        Event(UiState.Error(null, null))
                    )
                }
            )
        // Each call adds its own subscription, and none is released before onCleared clears the
        // set.
        disposable.addTo(disposables)
    }
}
