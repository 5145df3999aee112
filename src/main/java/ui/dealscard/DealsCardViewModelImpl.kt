/*
 * ViewModel that loads one deals section through DealsUseCase and publishes it, its load state and
 * impressed positions as Event-wrapped LiveData. Every subscription is added to the disposables
 * from RxViewModelDelegate, which onCleared disposes.
 */
package ui.dealscard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import app.ui.toast.Event
import io.reactivex.rxjava3.kotlin.addTo
import logging.Logger
import dealmodels.SectionModel
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import app.ui.launcher.UiState
import deals.DealsUseCase
import usecase.LogDealImpressionUseCase

data class DealsCardViewModelImpl(
    private val useCase: DealsUseCase,
    private val logDealImpression: LogDealImpressionUseCase?,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), DealsCardView, Disposer by RxViewModelDelegate() {

    override val card: MutableLiveData<Event<SectionModel>> by lazy { MutableLiveData<Event<SectionModel>>() }
    override val state: MutableLiveData<Event<UiState>> by lazy {
        // The state reads Loading before get() is first called.
        MutableLiveData<Event<UiState>>().apply { this.value = Event(UiState.Loading) }
    }

    override val indexLiveData: MutableLiveData<Event<Int>> by lazy { MutableLiveData<Event<Int>>() }

    override fun get() {
        // postValue lets these updates run from whichever thread the Rx chain emits on.
        state.postValue(Event(UiState.Fetching))
        useCase.getCard()
            .subscribe({ section ->
                section.analyticsEvent?.let {
                    // Only a non-empty script is tracked.
                    it.javascript?.let { script -> if (script.isNotEmpty()) analyticsUtils.trackInWebView(script) }
                }
                card.postValue(Event(section))
                state.postValue(Event(UiState.Idle))
                // One impression is logged per item; when logDealImpression is null nothing is
                // logged, and failures are only written to the logger.
                section.items.forEach { card ->
                    logDealImpression?.execute(card.id)
                        ?.subscribe({}, { exception -> Logger.d(exception) })
                        ?.addTo(disposables)
                }
            }, { error ->
                state.postValue(Event(UiState.Error(null, null)))
            })
            .addTo(disposables)
    }

    override fun logImpression(position: Int) {
        useCase
            .logImpression(position)
            .subscribe({
                // The position is posted only after the use case succeeds; errors are ignored.
                indexLiveData.postValue(Event(position))
            }, {})
            .addTo(disposables)
    }

    override fun onCleared() {
        // Disposed before the superclass clears the ViewModel.
        disposables.dispose()
        super.onCleared()
    }
}
