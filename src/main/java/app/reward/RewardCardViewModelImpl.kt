/*
 * Loads the reward card through ContestUseCase and exposes the card and the UI state as LiveData.
 * get() posts Fetching and subscribes; success forwards any non-empty analytics script, then posts
 * the card and Idle, while failure posts only an Error with no details. Subscriptions join the
 * delegated disposables, cleared in onCleared.
 */
package app.reward

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.launcher.UiState
import app.ui.toast.Event
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import contest.ContestUseCase
import io.reactivex.rxjava3.kotlin.addTo
import rewardmodel.RewardCardResult
import app.rx.Disposer
import app.rx.RxViewModelDelegate

class RewardCardViewModelImpl(
    private val contestUseCase: ContestUseCase,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), Disposer by RxViewModelDelegate(),
    RewardCardActions {

    override val card: MutableLiveData<Event<RewardCardResult>> by lazy {
        MutableLiveData<Event<RewardCardResult>>()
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
        contestUseCase.getCard()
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
        return "RewardCardViewModelImpl(contestUseCase=$contestUseCase, analyticsUtils=$analyticsUtils)"
    }

    override fun hashCode(): Int {
        // Built as 31 * hash(contestUseCase) + hash(analyticsUtils), using the same two fields
        // that equals compares.
        var result = contestUseCase.hashCode()
        result = 31 * result + analyticsUtils.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RewardCardViewModelImpl) return false
        if (contestUseCase != other.contestUseCase) return false
        if (analyticsUtils != other.analyticsUtils) return false
        return true
    }

    /**
     * Uses the reset default inherited through RewardCardActions.
     */
    override fun reset() = super<RewardCardActions>.reset()
}
