/*
 * Loads a guest list card through a use case and publishes the card and the load state as one-shot
 * events in LiveData. State starts as Loading, get() subscribes to the use case and runs the
 * card's analytics script when one is present, and the subscription is disposed when the view
 * model is cleared.
 */
package priletro

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.launcher.UiState
import app.ui.toast.Event
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import guestlist.PrileTro as GuestListCard
import io.reactivex.rxjava3.kotlin.addTo
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import usecase.GuestListCardUseCase

data class PrileTroViewModelImpl(
    private val useCase: GuestListCardUseCase,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(),
    PrileTroViewModel,
    Disposer by RxViewModelDelegate() {

    /**
     * Created on first access; it holds no card until a load succeeds.
     */
    private val cardLiveData by lazy { MutableLiveData<Event<GuestListCard>>() }
    override val card: MutableLiveData<Event<GuestListCard>> get() = cardLiveData

    private val stateLiveData by lazy {
        MutableLiveData<Event<UiState>>().apply {
            value = Event(UiState.Loading)
        }
    }

    override val state: MutableLiveData<Event<UiState>> get() = stateLiveData

    override fun get() {
        // State becomes Fetching here, then Idle or Error when the use case ends. postValue keeps
        // only the latest value if several are posted before the main thread runs.
        state.postValue(Event(UiState.Fetching))
        useCase.execute().subscribe(
            {
                // Tracking runs only when the result carries a non-empty script; a null event or
                // an empty script skips it.
                it.googleAnalyticsEvent?.javascript?.takeIf { it.isNotEmpty() }?.let {
                    analyticsUtils.trackInWebView(it)
                }
                card.postValue(Event(it))
                state.postValue(Event(UiState.Idle))
            },
            {
                // No error details are passed on; both fields are null.
                state.postValue(Event(UiState.Error(null, null)))
            }
        ).addTo(disposables)
    }

    public override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
