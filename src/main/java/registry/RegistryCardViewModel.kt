/*
 * Loads the gift registry card and reports it through two LiveData fields: state moves from
 * Loading to Fetching and then to Idle or Error, and card receives the content. Each get()
 * subscribes to the use case and tracks the content's analytics script when it has a non-empty
 * one. It then posts the card and keeps the subscription in disposables until the view model is
 * cleared.
 */
package registry

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import app.ui.launcher.UiState
import app.ui.toast.Event
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import io.reactivex.rxjava3.kotlin.addTo
import registrymodel.CardContent
import reloadable.ReloadableViewModel
import uistate.StateHolder

/** The gift registry card: get() loads it; the card and its state arrive through StateHolder. */
interface RegistryCardViewModel : StateHolder<CardContent>, ReloadableViewModel {
    override fun get()
}

/**
 * The Disposer delegate supplies disposables, the CompositeDisposable that each get() adds its
 * subscription to.
 */
class RegistryCardViewModelImpl(
    private val useCase: RegistryUseCase,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), RegistryCardViewModel, Disposer by RxViewModelDelegate() {

    /**
     * Stays empty until the first successful load, because get() posts to it only on success.
     */
    override val card: MutableLiveData<Event<CardContent>> by lazy { MutableLiveData<Event<CardContent>>() }

    override val state: MutableLiveData<Event<UiState>> by lazy {
        // Starts at Loading so that an observer attaching before get() has run still sees a state.
        MutableLiveData<Event<UiState>>().apply { value = Event(UiState.Loading) }
    }

    override fun get() {
        // postValue is used throughout because the callbacks run on whatever thread the use case
        // emits on; posts made before the main thread runs can merge, so an observer may see only
        // the last of them.
        state.postValue(Event(UiState.Fetching))
        useCase.execute()
            .subscribe({ content ->
                content.analyticsEvent?.javascript?.takeIf { it.isNotEmpty() }?.let { analyticsUtils.trackInWebView(it) }
                // The card is posted before Idle, so card observers get the content before the
                // state reports the load as done.
                card.postValue(Event(content))
                state.postValue(Event(UiState.Idle))
            }, { state.postValue(Event(UiState.Error(null, null))) })
            .addTo(disposables)
    }

    override fun onCleared() {
        // clear() disposes every running load but, unlike dispose(), leaves the container usable.
        disposables.clear()
        super.onCleared()
    }
}
