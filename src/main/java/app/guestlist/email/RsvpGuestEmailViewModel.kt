/*
 * Backs the guest e-mail edit form, where only saving an existing entity is allowed. A save posts
 * a loading marker, runs the use case's update on the given schedulers, and posts either the saved
 * index and text or a mapped error to viewState. Subscriptions go into disposables, which
 * onCleared disposes.
 */
package app.guestlist.email

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.toast.Event
import bif.form.BifError
import bif.form.EmailFormResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import guest.rsvp.GuestEmailUseCase
import guest.rsvp.RsvpErrorResponse
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo

internal class RsvpGuestEmailViewModel(
    private val addGuestEmailUseCase: GuestEmailUseCase
) : ViewModel(),
    GuestEntityValidator,
    Disposer by RxViewModelDelegate() {

    /**
     * Created on first access; every post below sets its value directly, so it must be called on
     * the main thread, as LiveData.setValue requires.
     */
    override val viewState: MutableLiveData<Event<ViewState>> by lazy {
        MutableLiveData<Event<ViewState>>()
    }
    var onDismiss: (() -> Unit)? = null

    override fun removeEntity(index: Int) {
        // The form only edits existing e-mails, so createBif and removeBif, which the interface
        // routes here, throw.
        throw IllegalAccessError("Cannot remove a RSVP guest email")
    }

    override fun addEntity(entityName: String) {
        throw IllegalAccessError("Cannot add a RSVP guest email")
    }

    override fun saveEntity(index: Int, entityName: String) {
        postLoading()
        addGuestEmailUseCase.updateEmail(index, entityName)
            .onErrorResumeNext { throwable: Throwable ->
                val responseError = ErrorResponse.Unexpected(throwable)
                // Turning the error into a Failure sends it to postError; the subscribe below has
                // no error handler of its own.
                Single.just(Failure(error = responseError))
            }
            .subscribeOn(subscribeScheduler).observeOn(observeScheduler).subscribe { result ->
                when (result) {
                    is Success -> postContent(result = EmailFormResult.Saved(index, entityName))
                    is Failure -> postError(
                        error = result.error.toViewModelError()
                    )
                }
            }.addTo(disposables)
    }

    // Besides the base checks, the entity has to be a well-formed email address
    override fun isValidEntity(entityName: String): Boolean {
        // Blank text such as "   " fails the base check before the pattern is tried.
        return super.isValidEntity(entityName) && Patterns.EMAIL_ADDRESS.matcher(entityName).matches()
    }

    private fun ErrorResponse.toViewModelError(): ErrorResponse {
        // A not-found response is shown to the form as a timeout, and any other error passes
        // through unchanged.
        return when (this) {
            is RsvpErrorResponse.NotFoundError -> BifError.TimeoutError()
            else -> this
        }
    }

    private fun postError(error: Throwable) {
        viewState.value = Event(ViewState.Error(error = error))
    }

    private fun postContent(result: Any) {
        viewState.value = Event(ViewState.Content(value = result))
    }

    private fun postLoading() {
        viewState.value = Event(ViewState.Content(EmailFormResult.Loading))
    }

    override fun notifyDismiss() {
        onDismiss?.invoke()
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

}
