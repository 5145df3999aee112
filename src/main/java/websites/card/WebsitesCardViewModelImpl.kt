/*
 * Loads the websites card through the use case and publishes the outcome as one-shot Events on
 * LiveData. state begins as Loading, becomes Fetching when get runs, then Idle on success or Error
 * on failure; card gets the loaded entity. Subscriptions go into the delegated disposables and are
 * cleared in onCleared.
 */
package websites.card

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.launcher.UiState
import app.ui.toast.Event
import app.websites.domain.WebsitesUseCase
import app.websites.model.WebsitesEntity
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import io.reactivex.rxjava3.kotlin.addTo
import app.rx.Disposer
import app.rx.RxViewModelDelegate

internal data class WebsitesCardViewModelImpl(private val useCase: WebsitesUseCase, private val analyticsUtils: AnalyticsUtils) : ViewModel(), WebsitesCardViewModel, Disposer by RxViewModelDelegate() {

    override val card: MutableLiveData<Event<WebsitesEntity>> by lazy { MutableLiveData<Event<WebsitesEntity>>() }
    /**
     * setValue runs when state is first read, so that first read must happen on the main thread.
     */
    override val state: MutableLiveData<Event<UiState>> by lazy { MutableLiveData<Event<UiState>>().apply { setValue(Event(UiState.Loading)) } }
    override val flagState: MutableLiveData<Event<Boolean>> by lazy { MutableLiveData<Event<Boolean>>() }

    override fun get() {
        // postValue works from any thread, but LiveData delivers only the latest of posts made
        // before the main thread runs.
        state.postValue(Event(UiState.Fetching))
        useCase.load()
                .subscribe({
                    // Tracking runs only when the entity's event has non-empty javascript.
                    it.event?.javascript?.takeIf { js -> js.isNotEmpty() }?.let {
                        analyticsUtils.trackInWebView(it)
                    }
                    card.postValue(Event(it))
                    state.postValue(Event(UiState.Idle))
                }, {
                    state.postValue(Event(UiState.Error(null, null)))
                })
                .addTo(disposables)
    }

    override fun onCleared() {
        // Clearing stops pending callbacks from posting after the ViewModel is cleared.
        disposables.clear()
        super.onCleared()
    }
}
