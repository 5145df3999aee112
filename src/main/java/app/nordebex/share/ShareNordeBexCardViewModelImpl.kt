package app.nordebex.share

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import app.ui.toast.Event
import io.addTo
import nordebex.share.NordeBexShareSource
import realweddingmodel.CardModel
import rxdisposer.Disposer
import rxdisposer.RxViewModelDelegate
import app.ui.launcher.UiState

data class ShareNordeBexCardViewModelImpl(
    private val shareNordeBexUseCase: NordeBexShareSource,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), ShareNordeBexCardViewModel, Disposer by RxViewModelDelegate() {

    private val cardLiveData: MutableLiveData<Event<CardModel>> by lazy { MutableLiveData() }
    override fun getCard(): MutableLiveData<Event<CardModel>> = cardLiveData

    private val stateLiveData: MutableLiveData<Event<UiState>> by lazy {
        MutableLiveData<Event<UiState>>().apply {
            value = Event(UiState.Loading)
        }
    }
    override fun getState(): MutableLiveData<Event<UiState>> = stateLiveData

    override fun get() {
        stateLiveData.postValue(Event(UiState.Success))
        val single = shareNordeBexUseCase.execute()
            .subscribe(
                {
                    // Run the card's analytics script, if it has one, before publishing the card
                    it.event?.javascript?.takeIf { !it.isEmpty() }?.let {
                        analyticsUtils.trackInWebView(it)
                    }
                    cardLiveData.postValue(Event(it))
                    stateLiveData.postValue(Event(UiState.Idle))
                },
                { stateLiveData.postValue(Event(UiState.Error(null, null))) }
            )
        single.addTo(compositeDisposable)
    }

    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }
}
