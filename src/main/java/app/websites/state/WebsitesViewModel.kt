/*
 * Loads the websites entity through the use case and publishes it as one-shot events. get() posts
 * Loading, then on success posts the entity to card followed by Idle, or posts Error on failure.
 * Subscriptions are collected in the delegated disposables and released when the view model is
 * cleared.
 */
package app.websites.state

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import app.ui.launcher.UiState
import app.ui.toast.Event
import app.websites.domain.WebsitesUseCase
import app.websites.model.WebsitesEntity
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import io.reactivex.rxjava3.kotlin.addTo

class WebsitesViewModel(
    private val useCase: WebsitesUseCase,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), CardLoadable, Disposer by RxViewModelDelegate() {
    override val card: MutableLiveData<Event<WebsitesEntity>> by lazy {
        MutableLiveData<Event<WebsitesEntity>>()
    }

    override val state: MutableLiveData<Event<UiState>> by lazy {
        MutableLiveData<Event<UiState>>().also {
            // Seeded with Loading so observers see a loading state before get() has run.
            it.value = Event(UiState.Loading)
        }
    }

    override fun get() {
        state.postValue(Event(UiState.Loading))
        useCase.load().subscribe({
            card.postValue(Event(it))
            state.postValue(Event(UiState.Idle))
        }) {
            state.postValue(Event(UiState.Error(null, null)))
        }.addTo(disposables)
    }

    /**
     * Disposing first stops pending load callbacks from posting after the view model is gone.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
