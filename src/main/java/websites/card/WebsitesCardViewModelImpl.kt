package websites.card

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.launcher.UiState
import app.ui.toast.Event
import cardentities.CardItem
import cardusecases.CardUseCase
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import io.addTo
import rxdisposer.Disposer
import rxdisposer.RxViewModelDelegate

internal data class WebsitesCardViewModelImpl(private val useCase: CardUseCase, private val analyticsUtils: AnalyticsUtils) : ViewModel(), WebsitesCardViewModel, Disposer by RxViewModelDelegate() {

    /**
     * postValue is used below because the subscription may deliver off the main thread, and
     * postValue is safe from any thread.
     */
    override val card: MutableLiveData<Event<CardItem>> by lazy { MutableLiveData<Event<CardItem>>() }
    /**
     * The initial Loading value is set only when state is first accessed.
     */
    override val state: MutableLiveData<Event<UiState>> by lazy { MutableLiveData<Event<UiState>>().apply { setValue(Event(UiState.Loading)) } }
    override val flagState: MutableLiveData<Event<Boolean>> by lazy { MutableLiveData<Event<Boolean>>() }

    override fun get() {
        state.postValue(Event(UiState.Success))
        useCase.fetchCard()
                .subscribe({
                    // Tracking runs only for a non-empty javascript value, and it happens before
                    // the card is posted.
                    it.event?.javascript?.takeIf { js -> js.isNotEmpty() }?.let {
                        analyticsUtils.trackInWebView(it)
                    }
                    card.postValue(Event(it))
                    state.postValue(Event(UiState.Idle))
                }, {
                    // Any failure maps to Error(null, null), so observers get no error detail.
                    state.postValue(Event(UiState.Error(null, null)))
                })
                .addTo(compositeDisposable)
    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
