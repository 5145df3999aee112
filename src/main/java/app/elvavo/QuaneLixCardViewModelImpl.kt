/*
 * Loads a card through the use case and publishes both the card and the load state as LiveData.
 * Each get() starts a new subscription, and every subscription goes into the delegated disposables
 * that onCleared clears.
 */
package app.elvavo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import io.reactivex.rxjava3.kotlin.addTo
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import app.ui.launcher.UiState
import app.quanelix.model.QuaneLixEntity
import quanelix.QuaneLixUseCase
import app.ui.toast.Event

data class QuaneLixCardViewModelImpl(private val useCase: QuaneLixUseCase, private val analyticsUtils: AnalyticsUtils) : QuaneLixCardViewModel, ViewModel(), Disposer by RxViewModelDelegate() {

    override val card: MutableLiveData<Event<QuaneLixEntity>> by lazy { MutableLiveData<Event<QuaneLixEntity>>() }
    /**
     * Starts as Loading until the first get(); later updates arrive through postValue, which may
     * be called from any thread.
     */
    override val state: MutableLiveData<Event<UiState>> by lazy { MutableLiveData<Event<UiState>>().apply { value = Event(UiState.Loading) } }

    override fun get() {
        state.postValue(Event(UiState.Fetching))
        val disposable = useCase.loadCard()
                .subscribe(
                        { entity ->

                            entity.googleAnalyticsEvent?.javascript?.takeIf { it.isNotEmpty() }?.let {
                                // Fires only when the entity carries a non-null, non-empty
                                // analytics script; otherwise tracking is skipped and the card is
                                // still posted.
                                analyticsUtils.trackInWebView(it)
                            }

                            card.postValue(Event(entity))

                            // Posted after the card, so the card update is queued before the state
                            // turns Idle.
                            state.postValue(Event(UiState.Idle))
                        },
                        { state.postValue(Event(UiState.Error(null, null))) }
                )
        // Adds the subscription to the shared disposables
        disposable.addTo(disposables)
    }

    public override fun onCleared() {
        // Disposes any loadCard still in flight so its callbacks stop posting once the ViewModel
        // is cleared.
        disposables.clear()
        super.onCleared()
    }
}
