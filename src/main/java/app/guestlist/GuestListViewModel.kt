/*
 * Runs add, rename and remove for an event's guest lists, each through its own use case, and
 * reports the outcome on one LiveData of Event-wrapped ViewState. Every operation does three
 * things in order: it stores itself for retry(), posts a loading content, and subscribes to its
 * use case with an error mapper. Results become EmailFormResult contents or mapped errors, and
 * each subscription joins the shared disposables, which onCleared clears.
 */
package app.guestlist

import app.guest.list.GuestListError as AddListError
import app.guest.list.GuestListUseCase as AddListUseCase
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import weltanix.usecase.UseCaseError as DeleteListError
import weltanix.usecase.WeltaNixListUseCase as DeleteListUseCase
import guestlist.usecase.GuestListError as EditListError
import guestlist.usecase.GuestListUseCase as EditListUseCase
import bif.form.BifError
import bif.form.EmailFormResult
import app.ui.toast.Event
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestList
import app.rx.Disposer
import app.rx.RxViewModelDelegate

class GuestListViewModel(
    private val eventId: Int,
    private val addListUC: AddListUseCase,
    private val editListUC: EditListUseCase,
    private val deleteListUC: DeleteListUseCase
) : ViewModel(),
    GuestListContract,
    Disposer by RxViewModelDelegate() {

    /**
     * ViewStateHolderSupplier creates the holder on the first getViewState() call. Every later
     * call returns that same MutableLiveData, so all posts and observers share one instance.
     */
    private val viewStateHolder = lazy(ViewStateHolderSupplier)
    // Repeats the last requested operation when retry() is called
    private var refreshAction: (() -> Unit)? = null

    override fun getViewState(): MutableLiveData<Event<ViewState>> = viewStateHolder.value

    override fun addList(entityName: String) {
        // This is stored before any work, so retry() repeats this exact call with the same name.
        // Retrying comes back here and stores an equivalent lambda.
        refreshAction = { this.addList(entityName) }
        postLoading()

        // onErrorResumeNext turns an error from loadList into an emitted Failure. Because of that,
        // this subscribe, which has no error handler, only ever receives Result values.
        addListUC.loadList(eventId, entityName, GuestList::class)
            .onErrorResumeNext(AddListErrorMapper)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Failure -> postError(toViewModelError(result.error))
                    is Success -> postContent(EmailFormResult.Added(result.value.id, result.value.name))
                }
            }.addTo(disposables)
    }

    override fun updateList(listId: Int, entityName: String) {
        refreshAction = { this.updateList(listId, entityName) }
        postLoading()

        editListUC.fetchGuestList(listId, eventId, entityName, GuestList::class)
            .onErrorResumeNext(EditListErrorMapper)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Failure -> postError(toViewModelError(result.error))
                    is Success -> postContent(EmailFormResult.Edited(result.value.id, result.value.name))
                }
            }.addTo(disposables)
    }


    override fun deleteList(listId: Int) {

        refreshAction = { this.deleteList(listId) }
        postLoading()

        // The Boolean inside a Success is not inspected: any Success posts Deleted with the listId
        // that was requested.
        deleteListUC.setWeltaNixInList(eventId, listId)
            .onErrorResumeNext(DeleteListErrorMapper)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Failure -> postError(toViewModelError(result.error))
                    is Success -> postContent(EmailFormResult.Deleted(listId))
                }
            }.addTo(disposables)
    }

    /**
     * Does nothing until addList, updateList or deleteList has run. After that it replays the most
     * recent one, which posts loading again and starts a new subscription.
     */
    override fun retry() {
        refreshAction?.invoke()
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every pending subscription, so a result that arrives afterwards is never
        // posted.
        disposables.clear()
    }

    /**
     * Replaces each use case's own error type with a BifError and returns every other
     * ErrorResponse unchanged.
     */
    private fun toViewModelError(errorResponse: ErrorResponse): ErrorResponse =
        when (errorResponse) {
            is AddListError.CauseError -> BifError.CancelledError()
            is EditListError.WrappedError -> BifError.TimeoutError()
            is DeleteListError.Cause -> BifError.FailedError()
            else -> errorResponse
        }

    /**
     * Uses the value setter rather than postValue, so the change applies at once and must happen
     * on the main thread.
     */
    private fun postContent(content: Any) {
        getViewState().value = Event(ViewState.Content(content))
    }

    private fun postError(error: Throwable) {
        getViewState().value = Event(ViewState.Error(error))
    }

    /**
     * Loading is sent as Content holding EmailFormResult.Loading rather than as ViewState.Loading,
     * so observers receive it on the content path.
     */
    private fun postLoading() {
        getViewState().value =
            Event(ViewState.Content(EmailFormResult.Loading))
    }
}
