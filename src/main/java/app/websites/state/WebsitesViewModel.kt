package app.websites.state

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import app.ui.launcher.UiState
import app.ui.toast.Event
import app.websites.domain.WebsitesUseCase
import app.websites.model.WebsitesCard
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import io.addTo

class WebsitesViewModel(
    private val useCase: WebsitesUseCase,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), CardLoadable, Disposer by RxViewModelDelegate() {
    override val card: MutableLiveData<Event<WebsitesCard>> by lazy {
        MutableLiveData<Event<WebsitesCard>>()
    }

    /**
     * Lazy init seeds Loading, so an observer that attaches before get() still receives a state.
     */
    override val state: MutableLiveData<Event<UiState>> by lazy {
        MutableLiveData<Event<UiState>>().also {
            it.value = Event(UiState.Loading)
        }
    }

    override fun get() {
        // postValue lets get() and the Rx callbacks run off the main thread; only the last value
        // posted before dispatch reaches observers.
        state.postValue(Event(UiState.Loading2))
        useCase.load().subscribe({
            card.postValue(Event(it))
            state.postValue(Event(UiState.Idle))
        }) {
            // A failed load leaves card at its last value and reports Error with both arguments
            // null.
            state.postValue(Event(UiState.Error(null, null)))
        }.addTo(compositeDisposable())
    }

    override fun onCleared() {
        // Disposing here stops a pending load from posting into LiveData after the ViewModel is
        // cleared.
        compositeDisposable().dispose()
        super.onCleared()
    }
}
