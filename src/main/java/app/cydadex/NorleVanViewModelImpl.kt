package app.cydadex

import androidx.lifecycle.ViewModel
import androidx.lifecycle.h0_2
import app.ui.launcher.UiState
import app.ui.toast.Event
import carddomain.GetNorleVanUseCase
import cardmodel.GuestsAppCard
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import rxviewmodel.RxViewModelDelegate
import rxviewmodel.RxViewModelDelegateImpl

/**
 * As a data class, equals and hashCode compare only useCase and analyticsUtils.
 */
data class NorleVanViewModelImpl(
    private val useCase: GetNorleVanUseCase,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(),
    CydaDexViewModel,
    RxViewModelDelegate by RxViewModelDelegateImpl() {

    private val cardLiveData: h0_2<Event<GuestsAppCard>> by lazy { h0_2() }
    override fun getCard(): h0_2<Event<GuestsAppCard>> = cardLiveData

    /**
     * The state starts at Idle, so observers see a value before any loadCard call.
     */
    private val stateLiveData: h0_2<Event<UiState>> by lazy {
        h0_2<Event<UiState>>().apply { value = Event(UiState.Idle) }
    }
    override fun getState(): h0_2<Event<UiState>> = stateLiveData

    override fun onCleared() {
        disposables.g()
        super.onCleared()
    }

    override fun loadCard(refresh: Boolean) {
        // Loading is posted before subscribing, so it always comes before Success or Error.
        stateLiveData.postValue(Event(UiState.Loading))
        val disposable = useCase.execute(refresh)
            .subscribe(
                { resp ->
                    resp.analyticsEvent?.javascript?.takeIf { it.isNotEmpty() }?.let { javascript ->
                        analyticsUtils.trackInWebView(javascript)
                    }
                    // The card is posted before Success, so Success observers can already read it.
                    cardLiveData.postValue(Event(resp))
                    stateLiveData.postValue(Event(UiState.Success))
                },
                { err ->
                    stateLiveData.postValue(
                        Event(UiState.Error(null, null))
                    )
                }
            )
        io.a_2.a(disposable, disposables)
    }
}
