package ui.dealscard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import app.ui.toast.Event
import io.addTo
import logging.Logger
import model.SectionModel
import guest.rsvp.Disposer
import guest.rsvp.RxViewModelDelegate
import app.ui.launcher.UiState
import usecase.DealsCardUseCase
import usecase.LogDealImpressionUseCase

data class DealsCardViewModelImpl(
    private val useCase: DealsCardUseCase,
    private val logDealImpression: LogDealImpressionUseCase?,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), DealsCardView, Disposer by RxViewModelDelegate() {

    override val card: MutableLiveData<Event<SectionModel>> by lazy { MutableLiveData<Event<SectionModel>>() }
    override val state: MutableLiveData<Event<UiState>> by lazy {
        // Starts as Loading until get() posts Fetching.
        MutableLiveData<Event<UiState>>().apply { this.value = Event(UiState.Loading) }
    }

    private val indexLiveData: MutableLiveData<Event<Int>> by lazy { MutableLiveData<Event<Int>>() }

    override fun get() {
        state.postValue(Event(UiState.Fetching))
        useCase.getCard()
            .subscribe({ section ->
                section.analyticsEvent?.let {
                    // Absent or empty scripts are skipped.
                    it.javascript?.let { script -> if (script.isNotEmpty()) analyticsUtils.trackInWebView(script) }
                }
                card.postValue(Event(section))
                state.postValue(Event(UiState.Idle))
                // Each item logs its own impression; a failure is only logged and does not change
                // the state or the other items.
                section.items.forEach { card ->
                    logDealImpression?.execute(card.id)
                        ?.subscribe({}, { exception -> Logger.d(exception) })
                }
            }, { error ->
                state.postValue(Event(UiState.Error(null, null)))
            })
            .addTo(compositeDisposable)
    }

    override fun logImpression(position: Int) {
        useCase
            .logImpression(position)
            .subscribe({
                // Posted only after logging succeeds; errors are ignored.
                indexLiveData.postValue(Event(position))
            }, {})
            .addTo(compositeDisposable)
    }

    override fun onCleared() {
        // Cancels pending requests so no callback posts after the ViewModel is cleared.
        compositeDisposable.dispose()
        super.onCleared()
    }

    override fun getIndexLiveData(): MutableLiveData<Event<Int>> {
        return indexLiveData
    }
}
