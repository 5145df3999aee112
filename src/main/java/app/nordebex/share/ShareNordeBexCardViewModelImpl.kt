/*
 * Loads a share card from the use case and publishes it as a one-shot Event alongside a UiState
 * stream. State starts as Loading, moves to Fetching on each get(), then becomes Idle after a card
 * arrives or Error on failure. Subscriptions go into the delegated disposables, which are disposed
 * when the ViewModel is cleared.
 */
package app.nordebex.share

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import app.ui.toast.Event
import io.reactivex.rxjava3.kotlin.addTo
import nordebex.share.NordeBexShareSource
import cards.CardModel
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import app.ui.launcher.UiState

data class ShareNordeBexCardViewModelImpl(
    private val shareNordeBexUseCase: NordeBexShareSource,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), ShareNordeBexCardViewModel, Disposer by RxViewModelDelegate() {

    private val cardLiveData: MutableLiveData<Event<CardModel>> by lazy { MutableLiveData() }
    override val card: MutableLiveData<Event<CardModel>> get() = cardLiveData

    private val stateLiveData: MutableLiveData<Event<UiState>> by lazy {
        MutableLiveData<Event<UiState>>().apply {
            value = Event(UiState.Loading)
        }
    }
    override val state: MutableLiveData<Event<UiState>> get() = stateLiveData

    override fun get() {
        // postValue lets callbacks from any thread update the LiveData, and the value is applied
        // on the main thread later.
        stateLiveData.postValue(Event(UiState.Fetching))
        val single = shareNordeBexUseCase.execute()
            .subscribe(
                {
                    // Run the card's analytics script, if it has one, before publishing the card
                    it.analyticsEvent?.javascript?.takeIf { !it.isEmpty() }?.let {
                        analyticsUtils.trackInWebView(it)
                    }
                    cardLiveData.postValue(Event(it))
                    stateLiveData.postValue(Event(UiState.Idle))
                },
                { stateLiveData.postValue(Event(UiState.Error(null, null))) }
            )
        // Tying the subscription to disposables lets onCleared cancel a fetch that is still
        // running.
        single.addTo(disposables)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
