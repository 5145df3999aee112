/*
 * Loads a checklist through one use case and marks items done through another, publishing results
 * as one-shot Event wrappers in LiveData. loadCard posts Fetching unless silent. On success it
 * runs any non-empty card-show tracking script, then posts the card and Idle; on failure it posts
 * Error. Every subscription goes into the shared disposables, which onCleared clears.
 */
package app.checklist.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import checklist4.CheckListUseCase
import checklist3.ChecklistEntity
import checklist3.ChecklistItemEntity
import app.checklist.updateitem.UpdateUseCase
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import app.ui.launcher.UiState
import app.ui.toast.Event
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import io.reactivex.rxjava3.kotlin.addTo

internal data class CheckListCardViewModelImpl(
    private val getUseCase: CheckListUseCase,
    private val updateUseCase: UpdateUseCase,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(),
    CheckListCardViewModel,
    Disposer by RxViewModelDelegate() {

    /**
     * Starts as Loading, so an observer gets a state before any load has run.
     */
    override val state by lazy { MutableLiveData<Event<UiState>>().apply { value = Event(UiState.Loading) } }
    override val card by lazy { MutableLiveData<Event<ChecklistEntity>>() }
    override val updateResult by lazy { MutableLiveData<Event<ChecklistItemEntity>>() }

    override fun updateItem(item: ChecklistItemEntity) {
        updateUseCase.update(item.id)
            .subscribe({ result ->
                result.completed = true
                updateResult.postValue(Event(result))
            }, {
                // On failure the item is reset to not completed and posted anyway, so observers
                // still get a result for that item.
                item.completed = false
                updateResult.postValue(Event(item))
            })
            .addTo(disposables)
    }

    override fun loadCard(silent: Boolean) {

        if (!silent) {
            // A silent load skips Fetching but still posts Idle or Error when it finishes.
            state.postValue(Event(UiState.Fetching))
        }
        getUseCase.execute()
            .subscribe(
                {
                    it.cardShowTracking?.javascript?.takeUnless(String::isEmpty)?.let {
                        analyticsUtils.trackInWebView(it)
                    }
                    card.postValue(Event(it))
                    state.postValue(Event(UiState.Idle))
                },
                {
                    state.postValue(Event(UiState.Error(null, null)))
                }
            ).addTo(disposables)
    }

    override fun onCleared() {
        // Clearing stops pending load and update callbacks from posting after the ViewModel is
        // gone.
        disposables.clear()
        super.onCleared()
    }
}
