/*
 * Runs add, edit and delete requests for guest groups through three use cases and reports each
 * outcome as an Event in viewState. Each request first stores itself as the retry action and
 * publishes Idle. It then subscribes on the delegate's schedulers, and the mapper objects fold any
 * upstream error into a Failure. A success becomes an EmailFormResult Added, Edited or Deleted. A
 * failure passes through toViewModelError, which turns certain group errors into BifError types
 * and returns the rest unchanged.
 */
package guestlist.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.guest2.GroupMembershipUseCase
import app.ui.toast.Event
import bif.form.BifError
import bif.form.EmailFormResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import guestGroup.GroupError
import guestGroup.GuestGroupFetcher
import guestgroup.GuestGroupError
import guestgroup.GuestGroupUseCase
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestGroup
import app.rx.Disposer
import app.rx.RxViewModelDelegate

internal class GuestGroupViewModel(
    private val addGroupUseCase: GuestGroupFetcher,
    private val editGroupUseCase: GuestGroupUseCase,
    private val deleteGroupUseCase: GroupMembershipUseCase
) : ViewModel(), GuestGroupContract, Disposer by RxViewModelDelegate() {
    /**
     * Created on first access by ViewStateLiveDataFactory.
     */
    override val viewState: MutableLiveData<Event<ViewState>> by lazy(ViewStateLiveDataFactory)
    /**
     * Holds the last requested operation with its arguments so that retry can repeat it. It is
     * null before any request, and retry then does nothing.
     */
    private var retryAction: (() -> Unit)? = null

    override fun addGroup(entityName: String) {
        // The retry action is stored before the request starts, so a failed call can be repeated
        // with the same name.
        retryAction = { addGroup(entityName) }
        setIdle()

        addGroupUseCase
            .fetchGroup(entityName, GuestGroup::class)
            .onErrorResumeNext(AddGroupErrorMapper)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> setContent(EmailFormResult.Added(result.value.id, result.value.name))
                    is Failure -> setError(result.error.toViewModelError())
                }
            }
            .addTo(disposables)
    }

    /**
     * Follows the same flow as addGroup, but passes the id along with the new name and reports
     * Edited on success.
     */
    override fun editGroup(groupId: Int, entityName: String) {
        retryAction = { editGroup(groupId, entityName) }
        setIdle()

        editGroupUseCase
            .findGroup(groupId, entityName, GuestGroup::class)
            .onErrorResumeNext(EditGroupErrorMapper)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> setContent(EmailFormResult.Edited(result.value.id, result.value.name))
                    is Failure -> setError(result.error.toViewModelError())
                }
            }
            .addTo(disposables)
    }

    override fun deleteGroup(groupId: Int) {
        retryAction = { deleteGroup(groupId) }
        setIdle()

        deleteGroupUseCase
            .checkMembership(groupId)
            .onErrorResumeNext(DeleteGroupErrorMapper)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> setContent(EmailFormResult.Deleted(groupId))
                    is Failure -> setError(result.error.toViewModelError())
                }
            }
            .addTo(disposables)
    }

    override fun onCleared() {
        super.onCleared()

        disposables.clear()
    }

    override fun retry() {
        retryAction?.invoke()
    }

    private fun setContent(result: Any) {
        viewState.value = Event(ViewState.Content(result))
    }

    private fun setError(throwable: Throwable) {
        viewState.value = Event(ViewState.Error(throwable))
    }

    private fun setIdle() {
        // Idle is published as Content rather than as a separate state, so observers receive it
        // through the content branch.
        viewState.value = Event(ViewState.Content(EmailFormResult.Idle))
    }

    /**
     * Maps error responses to valid view model errors
     */
    private fun ErrorResponse.toViewModelError() = when (this) {
        is GroupError.CauseError -> BifError.CancelledError()
        is app.guest2.GroupError.CauseError -> BifError.FailedError()
        is GuestGroupError.ThrowableError -> BifError.TimeoutError()
        else -> this
    }

    /**
     * Named factory object handed to lazy; each call builds a new, empty MutableLiveData.
     */
    object ViewStateLiveDataFactory : () -> MutableLiveData<Event<ViewState>> {
        override fun invoke(): MutableLiveData<Event<ViewState>> = MutableLiveData()
    }

    /**
     * The three mappers differ only in the success type they declare: GuestGroup for add and edit,
     * Boolean for delete.
     */
    object AddGroupErrorMapper :
        (Throwable) -> SingleSource<out Result<GuestGroup, ErrorResponse>> {
        override fun invoke(throwable: Throwable): SingleSource<out Result<GuestGroup, ErrorResponse>> =
            Single.just(Failure(ErrorResponse.Unexpected(throwable)))
    }

    object EditGroupErrorMapper :
        (Throwable) -> SingleSource<out Result<GuestGroup, ErrorResponse>> {
        override fun invoke(throwable: Throwable): SingleSource<out Result<GuestGroup, ErrorResponse>> =
            Single.just(Failure(ErrorResponse.Unexpected(throwable)))
    }

    object DeleteGroupErrorMapper :
        (Throwable) -> SingleSource<out Result<Boolean, ErrorResponse>> {
        override fun invoke(throwable: Throwable): SingleSource<out Result<Boolean, ErrorResponse>> =
            Single.just(Failure(ErrorResponse.Unexpected(throwable)))
    }
}
