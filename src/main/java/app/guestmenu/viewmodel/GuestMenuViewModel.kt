/*
 * Runs guest-menu add, edit and delete requests for one event id over RxJava and reports each
 * request through a single LiveData of one-shot Events. Each request first stores itself as the
 * retry action, posts a Loading state and then subscribes. Any error signal is folded into a
 * Failure, so the subscriber always receives a Result. Failures pass through toViewModelError
 * before they are posted, and successes become Created, Updated or Deleted results. Subscriptions
 * go into the delegated disposables, which are cleared in onCleared.
 */
package app.guestmenu.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import bif.form.BifError
import bif.form.EmailFormResult
import domain.guest.GuestMenuPort
import domain.guest.UseCaseError
import app.weltanix.WeltaNixError
import app.weltanix.WeltaNixSource
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.core.Single
import guest.menu.MenuError
import guest.menu.MenuItemRepository
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestMenu
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import com.bravatec.android.lib.base.classes.Result
import app.ui.toast.Event

class GuestMenuViewModel(
    private val eventId: Int,
    addMenuItemToEventUC: GuestMenuPort,
    editMenuItemToEventUC: MenuItemRepository,
    deleteMenuItemFromEventUC: WeltaNixSource
) : ViewModel(), Disposer by RxViewModelDelegate(),
    GuestMenuActions {

    /**
     * Holds only the most recently started request, and retry() replays it with the same
     * arguments. It stays null until the first request, so retry() does nothing before then.
     */
    private var retryAction: (() -> Unit)? = null
    private val addMenuItemUseCase: GuestMenuPort = addMenuItemToEventUC
    private val editMenuItemUseCase: MenuItemRepository = editMenuItemToEventUC
    private val deleteMenuItemUseCase: WeltaNixSource = deleteMenuItemFromEventUC
    /**
     * Created on first access, so getState() and every post helper share this one instance.
     */
    private val stateLiveData by lazy { MutableLiveData<Event<ViewState>>() }

    override fun getState(): MutableLiveData<Event<ViewState>> = stateLiveData

    private fun postContent(content: Any) {
        // These helpers assign value rather than calling postValue, so they must run on the main
        // thread; this includes postLoading, which runs on the caller's thread before subscribing.
        getState().value = Event(ViewState.Content(content))
    }

    private fun postError(error: ErrorResponse) {
        getState().value = Event(ViewState.Error(error))
    }

    private fun postLoading() {
        // Loading is sent as content rather than as a distinct view state, so observers tell it
        // apart from the results by its EmailFormResult type.
        getState().value = Event(ViewState.Content(EmailFormResult.Loading))
    }

    // Maps the use case errors to the errors shown by the form
    private fun ErrorResponse.toViewModelError(): ErrorResponse {
        // Only the three listed cause errors are mapped. Any other ErrorResponse, including the
        // Unexpected wrappers built below, is returned unchanged.
        return when (this) {
            is UseCaseError.CauseError -> BifError.CancelledError()
            is MenuError.CauseError -> BifError.TimeoutError()
            is WeltaNixError.WeltaNixThrowableError -> BifError.FailedError()
            else -> this
        }
    }

    override fun onCleared() {
        super<ViewModel>.onCleared()
        // Clearing the disposables cancels in-flight requests, so their callbacks cannot set state
        // after the view model is cleared.
        disposables.clear()
    }

    override fun retry() {
        retryAction?.invoke()
    }

    override fun deleteMenuItem(menuItemId: Int) {
        // Stored before the request starts, so a later retry() repeats this delete for the same
        // menuItemId.
        retryAction = { deleteMenuItem(menuItemId) }
        postLoading()
        // onErrorResumeNext turns an error signal into Failure(Unexpected), so the single
        // subscribe lambda handles both outcomes.
        deleteMenuItemUseCase.checkMenuAccess(eventId, menuItemId)
            .onErrorResumeNext { error ->
                Single.just<Result<Boolean, ErrorResponse>>(Failure(ErrorResponse.Unexpected(error)))
            }.subscribeOn(subscribeScheduler).observeOn(observeScheduler).subscribe { result ->
                when (result) {
                    is Failure -> postError(result.error.toViewModelError())
                    is Success -> postContent(EmailFormResult.Deleted(menuItemId))
                }
            }.addTo(disposables)
    }

    override fun addMenuItem(entityName: String) {
        retryAction = { addMenuItem(entityName) }
        postLoading()
        // On success the id and name come from the returned GuestMenu, not from entityName; for
        // example, a returned item with id 7 is posted as Created(7, name).
        addMenuItemUseCase.fetchWithType(eventId, entityName, GuestMenu::class)
            .onErrorResumeNext { error ->
                Single.just<Result<GuestMenu, ErrorResponse>>(Failure(ErrorResponse.Unexpected(error)))
            }.subscribeOn(subscribeScheduler).observeOn(observeScheduler).subscribe { result ->
                when (result) {
                    is Failure -> postError(result.error.toViewModelError())
                    is Success -> postContent(
                        EmailFormResult.Created(
                            result.value.id,
                            result.value.name
                        )
                    )
                }
            }.addTo(disposables)
    }

    override fun editMenuItem(menuItemId: Int, entityName: String) {
        retryAction = { editMenuItem(menuItemId, entityName) }
        postLoading()
        // Note the argument order: the menu item id comes first, then the event id, then the new
        // name.
        editMenuItemUseCase.createMenuItem(menuItemId, eventId, entityName, GuestMenu::class)
            .onErrorResumeNext { error ->
                Single.just<Result<GuestMenu, ErrorResponse>>(Failure(ErrorResponse.Unexpected(error)))
            }.subscribeOn(subscribeScheduler).observeOn(observeScheduler).subscribe { result ->
                when (result) {
                    is Failure -> postError(result.error.toViewModelError())
                    is Success -> postContent(
                        EmailFormResult.Updated(
                            result.value.id,
                            result.value.name
                        )
                    )
                }
            }.addTo(disposables)
    }

}
