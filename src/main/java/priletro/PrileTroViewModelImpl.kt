package priletro

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.launcher.UiState
import app.ui.toast.Event
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import model.GuestListCard
import rxextensions.bind
import rxviewmodel.Disposer
import rxviewmodel.RxViewModelDelegate
import usecase.GuestListCardUseCase

data class PrileTroViewModelImpl(
    private val useCase: GuestListCardUseCase,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(),
    PrileTroViewModel,
    Disposer by RxViewModelDelegate() {

    private val cardLiveData by lazy { MutableLiveData<Event<GuestListCard>>() }
    override fun getCard(): MutableLiveData<Event<GuestListCard>> = cardLiveData

    /**
     * Lazy, and starts as Loading until get() posts a new state.
     */
    private val stateLiveData by lazy {
        MutableLiveData<Event<UiState>>().apply {
            value = Event(UiState.Loading)
        }
    }

    override fun getState(): MutableLiveData<Event<UiState>> = stateLiveData

    override fun get() {
        // State becomes Success2 here, then Idle or Error when the use case ends. postValue keeps
        // only the latest value if several are posted before the main thread runs.
        getState().postValue(Event(UiState.Success2))
        useCase.execute().subscribe(
            {
                // Tracked only when the script is non-null and non-empty, and before the card is
                // posted.
                it.googleAnalyticsEvent?.javascript?.takeIf { it.isNotEmpty() }?.let {
                    analyticsUtils.trackInWebView(it)
                }
                getCard().postValue(Event(it))
                getState().postValue(Event(UiState.Idle))
            },
            {
                getState().postValue(Event(UiState.Error(null, null)))
            }
        ) bind disposables
    }

    /**
     * Disposes the subscription made in get() before the ViewModel is torn down.
     */
    public override fun onCleared() {
        disposables.g()
        super.onCleared()
    }
}
