/*
 * Loads the dresses card through DressesCardUseCase and exposes the card and the UI state as
 * LiveData. get() posts Fetching and subscribes; success forwards any non-empty analytics script,
 * then posts the card and Idle, while failure posts only an Error. Each subscription joins the
 * delegated disposables, which onCleared clears.
 */
package app.dresses

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.launcher.UiState
import app.ui.toast.Event
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import dressesmodel.CardResult
import dressesdomain.DressesCardUseCase
import io.reactivex.rxjava3.kotlin.addTo
import app.rx.Disposer
import app.rx.RxViewModelDelegate

class DressesCardViewModelImpl(
    private val useCase: DressesCardUseCase,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), Disposer by RxViewModelDelegate(),
    DressesCardActions {

    override val card: MutableLiveData<Event<CardResult>> by lazy {
        MutableLiveData<Event<CardResult>>()
    }

    override val state: MutableLiveData<Event<UiState>> by lazy {
        // Created on first access and set synchronously to Loading, so an observer sees Loading
        // until get() posts a newer state.
        MutableLiveData<Event<UiState>>().also { it.value = Event(UiState.Loading) }
    }

    override fun get() {
        // postValue lets the callbacks run on whatever thread getCard emits on; several posts made
        // before the main thread runs collapse to the last one.
        state.postValue(Event(UiState.Fetching))
        useCase.getCard()
            .subscribe(
                { result ->
                    // Only track when the event carries a non-empty script
                    result.analyticsEvent?.javascript?.takeIf { it.isNotEmpty() }?.let {
                        analyticsUtils.trackInWebView(it)
                    }
                    card.postValue(Event(result))
                    state.postValue(Event(UiState.Idle))
                },
                { state.postValue(Event(UiState.Error(null, null))) }
            )
            .addTo(disposables)
    }

    public override fun onCleared() {
        // Disposes pending getCard subscriptions so their callbacks stop posting once the view
        // model is cleared.
        disposables.clear()
        super.onCleared()
    }

    override fun toString(): String {
        return "DressesCardViewModelImpl(useCase=$useCase, analyticsUtils=$analyticsUtils)"
    }

    override fun hashCode(): Int {
        // Built as 31 * hash(useCase) + hash(analyticsUtils), using the same two fields that
        // equals compares.
        var result = useCase.hashCode()
        result = 31 * result + analyticsUtils.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DressesCardViewModelImpl) return false
        if (useCase != other.useCase) return false
        if (analyticsUtils != other.analyticsUtils) return false
        return true
    }

    /**
     * Uses the reset default inherited through DressesCardActions.
     */
    override fun reset() = super<DressesCardActions>.reset()
}
