/*
 * Loads one VendorTeamEntity through the use case and publishes it with UI states. get sets
 * Fetching, then on success runs the card's show-tracking script, posts the card and sets Idle. On
 * failure it posts an Error with no details. Subscriptions go into disposables, which onCleared
 * clears.
 */
package welnelio

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import io.reactivex.rxjava3.kotlin.addTo
import app.ui.toast.Event
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import usecase.VendorCardUseCase
import vendor.contest.VendorTeamEntity
import app.ui.launcher.UiState

/**
 * Being a data class, equals and hashCode come only from useCase and analyticsUtils, not from the
 * LiveData contents.
 */
data class MyWelneLioViewModelImpl(
    private val useCase: VendorCardUseCase,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), WelneLioContract, Disposer by RxViewModelDelegate() {
    override val card: MutableLiveData<Event<VendorTeamEntity>> by lazy { MutableLiveData<Event<VendorTeamEntity>>() }
    override val state: MutableLiveData<Event<UiState>> by lazy {
        // Starts at Loading, the same state StateHolder.reset restores.
        MutableLiveData<Event<UiState>>().apply { value = Event(UiState.Loading) }
    }

    override fun get() {
        // postValue is used because the subscription sets no observer thread, so the callbacks may
        // run off the main thread.
        state.postValue(Event(UiState.Fetching))
        useCase()
            .subscribe(
                { entity ->
                    // Blank tracking scripts are skipped
                    entity.cardShowTracking?.javascript?.takeIf { it.isNotEmpty() }?.let { cardShowTracking -> analyticsUtils.trackInWebView(cardShowTracking) }
                    card.postValue(Event(entity))
                    state.postValue(Event(UiState.Idle))
                },
                { state.postValue(Event(UiState.Error(null, null))) }
            ).addTo(disposables)
    }

    override fun onCleared() {
        // Disposing cancels an in-flight fetch so its callbacks stop posting once the ViewModel is
        // gone.
        disposables.clear()
        super.onCleared()
    }
}
