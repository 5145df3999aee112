/*
 * Loads the tables of one event for a selection screen and publishes loading, content or error
 * states through LiveData. onItemSelected stores the event id and the selected item id, then
 * fetches FormTable rows on the io scheduler. It turns those rows into SelectorItemTable rows,
 * with the stored item marked as selected, and posts the result on the main thread. retry repeats
 * the request with the stored ids. Subscriptions go into disposables, which are cleared when the
 * ViewModel is cleared.
 */
package formselector

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import app.ui.toast.Event
import guest.WeltaNixError
import guest.GuestTablesUseCase
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.inviteto.FormTable
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.inviteto.SelectorItemTable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import selectionerror.SelectionError
import selectionui.ItemSelectionContract

class FormSelectorViewModel :
    ViewModel(),
    ItemSelectionContract,
    KoinComponent,
    Disposer by RxViewModelDelegate() {

    private val formRepository: GuestTablesUseCase by inject()

    private val viewState: MutableLiveData<Event<ViewState>?> by lazy { MutableLiveData() }

    override fun viewState() = viewState

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * Kept so that retry can repeat the last request; both fields are overwritten on every
     * onItemSelected call, even when eventId is null.
     */
    private var eventId: Int? = null
    private var selectedItemId: Int? = null

    private fun postContent(list: List<SelectorItemTable>) {
        viewState.value = Event(ViewState.Content(list))
    }

    private fun postError(error: ErrorResponse) {
        viewState.value = Event(ViewState.Error(error))
    }

    private fun postLoading() {
        viewState.value = Event(ViewState.Loading)
    }

    /**
     * Only the row whose id equals selectedItemId is marked: with selectedItemId = 5, a table with
     * id 5 gets isSelected = true, and with a null id every row is unselected.
     */
    private fun List<FormTable>.toSelectorItems() = map {
        SelectorItemTable(
            id = it.id,
            name = it.name,
            isSelected = selectedItemId != null && it.id == selectedItemId,
            size = it.size,
            type = it.type
        )
    }

    /**
     * A WeltaNixError.CauseError is replaced by SelectionError.Unexpected before it reaches the
     * view; any other error is posted unchanged.
     */
    private fun ErrorResponse.toViewModelError() = when (this) {
        is WeltaNixError.CauseError -> SelectionError.Unexpected()
        else -> this
    }

    override fun onItemSelected(eventId: Int?, selectedItemId: Int?) {
        this.eventId = eventId
        this.selectedItemId = selectedItemId
        eventId?.let {
            postLoading()
            // A thrown error is turned into a Failure value, so the stream ends in the subscribe
            // lambda rather than in an error callback.
            formRepository.fetchTables(it, FormTable::class).onErrorResumeNext {
                Single.just(Failure(ErrorResponse.Unexpected(it)))
            }.subscribeOn(Schedulers.io()).map {
                when (it) {
                    is Failure -> Failure(it.error)
                    is Success -> Success(it.value.toSelectorItems())
                }
            }.observeOn(AndroidSchedulers.mainThread()).subscribe {
                when (it) {
                    is Failure -> postError(it.error.toViewModelError())
                    is Success -> postContent(it.value)
                }
            }.addTo(disposables)
        } ?: let {
            postError(ErrorResponse.Unexpected(Throwable("eventId is null")))
        }
    }

    override fun retry() {
        onItemSelected(eventId, selectedItemId)
    }

}
