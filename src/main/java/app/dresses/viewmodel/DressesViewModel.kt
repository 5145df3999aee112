/*
 * Loads a CardModel through CardUseCase and publishes the result through two LiveData streams of
 * Event values. get() posts Loading, then either posts the card followed by Success, or posts
 * Error. Before the card is posted, any non-empty analytics JavaScript in the model goes to
 * analyticsUtils. The subscription is held in disposables until onCleared.
 */
package app.dresses.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.launcher.UiState
import app.ui.toast.Event
import cards.CardModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import io.a_2
import rxutils.Disposer
import rxutils.RxViewModelDelegate
import usecases.CardUseCase

class DressesViewModel (
    private val useCase: CardUseCase,
    private val analyticsUtils: AnalyticsUtils
): ViewModel(), DressesContract, Disposer by RxViewModelDelegate() {

    override val card: MutableLiveData<Event<CardModel>> by lazy {
        MutableLiveData()
    }

    /**
     * Starts at Loading, so an observer that attaches before get() finishes sees the loading
     * state.
     */
    override val state: MutableLiveData<Event<UiState>> by lazy {
        MutableLiveData<Event<UiState>>().apply {
            value = Event(UiState.Loading)
        }
    }

    override fun get() {
        // postValue is used here and in both callbacks, so results can be delivered from any
        // thread.
        state.postValue(Event(UiState.Loading))

        val disposable = useCase
            .fetchCard()
            .subscribe(
                { model ->
                    model.analyticsEvent?.let { event ->
                        event.javascript
                            ?.takeIf { it.isNotEmpty() }
                            ?.let {
                                // Only non-empty scripts are tracked; a null event or script skips
                                // tracking and the card is still posted.
                                analyticsUtils.trackInWebView(it)
                            }
                    }
                    // The card is posted before Success, so observers of state can expect card to
                    // be set by the time they see Success.
                    card.postValue(Event(model))
                    state.postValue(Event(UiState.Success))
                },
                {
                    // The error carries no details, and card keeps its previous value.
                    state.postValue(Event(UiState.Error(null, null)))
                })
        // Keeps the subscription until the view model is cleared
        a_2.a(disposable, disposables)
    }

    override fun onCleared() {
        disposables.g()
        super.onCleared()
    }
}
