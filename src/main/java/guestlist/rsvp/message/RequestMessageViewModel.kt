/*
 * Runs the RSVP request-message screen: it loads a request form, holds the message text and mode,
 * checks them, and sends an invitation message to the selected guest ids. Every outcome is
 * published as a ViewState on viewState. Both Rx chains turn errors into Failure results, so a
 * chain completes instead of erroring. Each one subscribes on subscribeScheduler, maps its result
 * to a state and delivers on observeScheduler. The subscriptions go into disposables, which are
 * cleared in onCleared. setMessageMode has to be called before sendMessage passes validation, and
 * weddingInfo stays null until a form load succeeds.
 */
package guestlist.rsvp.message

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.addTo
import invitation.SendInvitationError
import invitation.SendInvitationMessageUseCase
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.core.domain.guest.usecases.sendinvitationmessage.SendInvitationMessageInput
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage.model.RequestForm
import app.guest.rsvp.ResultFetcher
import app.guest.rsvp.UseCaseError
import planner.guestlist.rsvp.MessageMode
import planner.guestlist.rsvp.RsvpResult
import planner.guestlist.rsvp.RsvpState
import app.rx.Disposer
import app.rx.RxViewModelDelegate

/**
 * selectedGuestIdList is passed unchanged as the recipient list of every send.
 */
internal class RequestMessageViewModel(
    private val selectedGuestIdList: List<Int>,
    private val getRequestFormUC: ResultFetcher,
    private val sendInvitationMessageUC: SendInvitationMessageUseCase
) : ViewModel(),
    RequestMessageView,
    Disposer {

    private val rxDelegate = RxViewModelDelegate()
    /**
     * Created lazily on first access and typed as mutable so this class can both post and set
     * values.
     */
    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }
    override var messageText = ""
    /**
     * Stays null until setMessageMode is called; while it is null, validation reports a parse
     * failure.
     */
    private var messageMode: MessageMode? = null
    private var requestForm: RequestForm? = null
    override var customMessage: String? = null

    /**
     * Nothing is sent unless validation returns an empty list; otherwise the same checks run again
     * to build a MultipleErrors state.
     */
    override fun sendMessage() {
        if (getValidationErrors().isEmpty()) {
            viewState.postValue(ViewState.Loading)

            // The two flags follow from the mode: WEDDING_WEBSITE gives (true, false), PUBLIC_URL
            // gives (false, true), and a null mode gives both false. A thrown exception becomes
            // SendInvitationFailure, which mapErrorResponse reports as RsvpTimeoutFailure. Any
            // Success, whatever Boolean it carries, resets the screen to Content(Idle). The final
            // state is assigned through value, which LiveData only allows on the main thread, so
            // observeScheduler has to deliver there.
            sendInvitationMessageUC(
                SendInvitationMessageInput(
                    messageText,
                    selectedGuestIdList,
                    messageMode == MessageMode.WEDDING_WEBSITE,
                    messageMode == MessageMode.PUBLIC_URL
                )
            )
                .onErrorResumeNext { exception ->
                    Single.just<Result<Boolean, ErrorResponse>>(
                        Failure(SendInvitationError.SendInvitationFailure(exception))
                    )
                }
                .subscribeOn(subscribeScheduler)
                .map<ViewState> { result ->
                    when (result) {
                        is Failure -> ViewState.Error(result.error.mapErrorResponse())
                        is Success -> ViewState.Content(RsvpState.Idle)
                    }
                }
                .observeOn(observeScheduler)
                .subscribe { state -> viewState.value = state }
                .addTo(disposables)
        } else {
            viewState.postValue(ViewState.MultipleErrors(getValidationErrors()))
        }
    }

    /**
     * Retrying reloads the form only; a failed send is not repeated.
     */
    override fun retry() {
        loadRequestForm()
    }

    override fun loadRequestForm() {
        viewState.postValue(ViewState.Loading)

        // Exceptions from the fetch become ErrorResponse.Unexpected, which mapErrorResponse passes
        // through unchanged.
        getRequestFormUC.fetch(RequestForm::class)
            .onErrorResumeNext { exception ->
                Single.just<Result<RequestForm, ErrorResponse>>(
                    Failure(
                        ErrorResponse.Unexpected(
                            exception
                        )
                    )
                )
            }
            .subscribeOn(subscribeScheduler)
            .map<ViewState> { result ->
                when (result) {
                    is Failure -> ViewState.Error(result.error.mapErrorResponse())
                    is Success -> {
                        // The form is cached before the Content state is emitted, so weddingInfo
                        // is already available to observers reacting to FormLoaded.
                        requestForm = result.value
                        ViewState.Content(RsvpState.FormLoaded(result.value))
                    }
                }
            }
            .observeOn(observeScheduler)
            .subscribe { state -> viewState.value = state }
            .addTo(disposables)
    }

    /**
     * The ModeChanged state is posted asynchronously, while the stored mode takes effect at once
     * for validation and sending.
     */
    override fun setMessageMode(messageMode: MessageMode) {
        viewState.postValue(
            ViewState.Content(RsvpState.ModeChanged(messageMode))
        )

        this.messageMode = messageMode
    }

    /**
     * NotFound becomes a network failure, a send failure becomes a timeout failure, and any other
     * response passes through as it is.
     */
    private fun ErrorResponse.mapErrorResponse(): ErrorResponse = when (this) {
        is UseCaseError.NotFound -> RsvpResult.RsvpNetworkFailure(this)
        is SendInvitationError.SendInvitationFailure -> RsvpResult.RsvpTimeoutFailure(this)
        else -> this
    }

    override fun onCleared() {
        // clear() disposes the pending load and send subscriptions when the ViewModel is cleared.
        disposables.clear()
        super.onCleared()
    }

    /**
     * These Disposer members all forward to rxDelegate, which owns the disposables and both
     * schedulers.
     */
    override val disposables: CompositeDisposable
        get() = rxDelegate.disposables

    override val observeScheduler: Scheduler
        get() = rxDelegate.observeScheduler

    override val subscribeScheduler: Scheduler
        get() = rxDelegate.subscribeScheduler

    override fun disposeSubscriptions() = rxDelegate.disposeSubscriptions()

    override fun <T : Any> observeWith(
        observable: Observable<T>,
        observeScheduler: Scheduler,
        subscribeScheduler: Scheduler?,
        action: (T) -> Unit
    ) = rxDelegate.observeWith(observable, observeScheduler, subscribeScheduler, action)

    /**
     * A new list is built on each call, and an empty list means the message can be sent. For
     * example, "hello" (5 characters) with no mode yields two errors: an unknown failure for
     * length and a parse failure for the missing mode.
     */
    fun getValidationErrors(): ArrayList<RsvpResult> {
        val errors = arrayListOf<RsvpResult>()
        if (messageText.length < Constants.MIN_LENGTH) {
            RsvpResult.RsvpUnknownFailure().addTo(errors)
        }
        if (messageMode == null) {
            RsvpResult.RsvpParseFailure().addTo(errors)
        }
        return errors
    }

    /**
     * Null until loadRequestForm succeeds; after that it reflects the most recently loaded form.
     */
    override val weddingInfo: WeddingInfo?
        get() = requestForm?.weddingInfo

    object Constants {
        /**
         * Text length is measured in characters, so 10 characters passes and 9 fails.
         */
        const val MIN_LENGTH = 10
    }
}
