/*
 * Loads the home budget card through a repository and publishes it, along with UiState changes, as
 * one-shot Event values in LiveData.
 */
package planner.budget

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import home.budget.HomeBudgetRepository
import budget.model.BudgetEntity
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import app.ui.toast.Event
import io.reactivex.rxjava3.kotlin.addTo
import app.ui.launcher.UiState

class BudgetViewModel(
    private val budgetUseCase: HomeBudgetRepository,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), BudgetContract, Disposer by RxViewModelDelegate() {

    override val card: MutableLiveData<Event<BudgetEntity>> by lazy { MutableLiveData<Event<BudgetEntity>>() }
    /**
     * The state starts as Loading on first read, before get has run.
     */
    override val state: MutableLiveData<Event<UiState>> by lazy { MutableLiveData<Event<UiState>>().apply { value = Event(UiState.Loading) } }

    override fun get() {
        // Fetching is posted before the request, then Idle on a result or Error on failure.
        state.postValue(Event(UiState.Fetching))
        budgetUseCase.execute()
            .subscribe({ budget ->
                budget.cardShowTracking?.javascript?.takeIf { it.isNotEmpty() }?.let { analyticsUtils.trackInWebView(it) }
                card.postValue(Event(budget))
                state.postValue(Event(UiState.Idle))
            }, {
                // Any failure posts an Error with no details and leaves the card unchanged.
                state.postValue(Event(UiState.Error(null, null ) ))
            }).addTo(compositeDisposable)
    }

    override fun onCleared() {
        // Clearing the disposables stops a pending request from posting after the ViewModel is
        // gone.
        compositeDisposable.clear()
        super.onCleared()
    }
}
