/*
 * ViewModel that saves the invitation as a template as soon as it is created and later sends
 * invitations for chosen guests, publishing progress through viewState. The template create or
 * update runs from init. On success, it writes the returned cover URL back into the shared
 * SendInvitationInput, which sendInvitations then fills with guest ids and sends. If sending
 * starts before the template call succeeds, the input still holds its earlier cover URL. Errors
 * from both calls are turned into Failure results rather than ending the streams. All
 * subscriptions join the delegated composite disposable, which is disposed in onCleared.
 */
package invitation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.invitation.send.InvitationSendError
import app.invitation.send.InvitationSender
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import guest.invitations.template.InvitationTemplateErrorResponse
import guest.invitations.template.SaveInvitationTemplateUseCase
import invitation.state.InvitationViewModelError
import app.state3.UiState
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.core.domain.guest.usecases.saveinvitationtemplate.SaveInvitationTemplateInput
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationInfo
import app.rx.Disposer
import app.rx.RxViewModelDelegate

class InvitationTemplateViewModel(
    private val templateId: Int?,
    private val sendInvitationInput: SendInvitationInput,
    private val sendInvitationUC: InvitationSender,
    private val saveTemplateUC: SaveInvitationTemplateUseCase
) : ViewModel(), InvitationActions,
    Disposer by RxViewModelDelegate() {

    override val viewState: MutableLiveData<ViewState> by lazy {
        MutableLiveData<ViewState>()
    }

    override val eventId: Int? get() = sendInvitationInput.eventId

    init { loadTemplate() }

    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }

    override fun sendInvitations(guestIdList: List<Int>) {
        // Loading acts as a guard: repeated calls while a send is in flight are ignored until the
        // result replaces Loading with Content or Error.
        if (isLoading()) return
        startLoading()

        // Guest ids are written onto the shared input object, so they stay set for any later send.
        sendInvitationInput.guestIdList = guestIdList

        sendInvitationUC.send(sendInvitationInput)
            .onErrorReturn(::mapDeleteError)
            .subscribeOn(subscribeScheduler)
            .map(
                {
                    // Any Failure, including errors converted by onErrorReturn, becomes an Error
                    // state with the mapped error. Success returns the screen to Content with an
                    // idle UI state.
                    when (it) {
                        is Failure -> ViewState.Error(it.error.mapViewModelError())
                        is Success -> ViewState.Content(UiState.Idle)
                    }
                }
            )
            .observeOn(observeScheduler)
            .subscribe(viewState::setValue)
            .addTo(compositeDisposable)
    }

    /**
     * Copies the matching fields into a template input, so the template reflects the send input's
     * current values, cover URL included.
     */
    fun SendInvitationInput.toTemplateInput(): SaveInvitationTemplateInput {
        return SaveInvitationTemplateInput(
            title = title,
            message = message,
            coverUrl = coverUrl,
            userName = userName,
            partnerName = partnerName,
            eventId = eventId,
            date = date,
            location = location,
            vendorId = vendorId)
    }

    // Creates the template, or updates it when an id is known, and keeps the returned cover URL
    private fun loadTemplate() {
        val singleCall = (
            if (templateId == null)
                saveTemplateUC.createInvitationTemplate(sendInvitationInput.toTemplateInput(), InvitationInfo.InvitationTemplate::class)
            else
                saveTemplateUC.updateInvitationTemplate(templateId, sendInvitationInput.toTemplateInput(), InvitationInfo.InvitationTemplate::class)
        )

        singleCall
            .onErrorReturn(::mapTemplateError)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .doOnSuccess {
                // Only a Success updates the cover URL. A Failure is dropped without touching
                // viewState.
                when (it) {
                    is Success -> {
                        sendInvitationInput.coverUrl = it.value.invitation.coverUrl
                    }
                    else -> Unit
                }
            }
            .subscribe()
            .addTo(compositeDisposable)
    }

    /**
     * Wraps any send error as NotSent, so the stream emits a Failure value instead of an error
     * signal.
     */
    private fun mapDeleteError(throwable: Throwable): Result<Boolean, ErrorResponse> {
        return Failure(InvitationSendError.NotSent(throwable))
    }

    private fun mapTemplateError(exception: Throwable) : Result<InvitationInfo.InvitationTemplate, ErrorResponse> {
        return Failure(InvitationTemplateErrorResponse.NotSaved(exception))
    }

    /**
     * NotSent becomes the view-model's InvitationsNotSent error; any other error passes through
     * unchanged.
     */
    private fun ErrorResponse.mapViewModelError(): ErrorResponse {
        return when (this) {
            is InvitationSendError.NotSent -> InvitationViewModelError.InvitationsNotSent()
            else -> this
        }
    }

    private fun startLoading() {
        viewState.value = ViewState.Loading
    }

    /**
     * viewState starts with no value, so the first call is never treated as loading.
     */
    private fun isLoading() = viewState.value is ViewState.Loading
}
