/*
 * Runs a card payment for a conversation and sends conversation messages, publishing the outcomes
 * to one LiveData of ViewState. A card is first turned into a Stripe token, and the token's id
 * then goes to the payment use case; success yields Dismissed. Messages go through the
 * send-message use case and come back as MessageReceived. Rx subscriptions are tracked in
 * disposables and cut in onCleared.
 */
package payment.inbox

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.stripe.android.ApiResultCallback
import com.stripe.android.Stripe
import com.stripe.android.model.CardParams
import com.stripe.android.model.Token
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import conversation.ConversationPaymentUseCase
import conversation.events.ConversationEvent
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import sendmessage.SendMessageError
import sendmessage.SendMessageUseCase
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import net.wellavik.core.core_domain_messages.usecases.sendmessage.SendMessageInput
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse

/**
 * conversationId is used both in the sent message input and in the payment call, while paymentId
 * is only passed to the send-message use case.
 */
class PaymentViewModel(
        val conversationId: Int,
        val paymentId: Int,
        private val stripe: Stripe,
        private val updatePaymentUseCase: ConversationPaymentUseCase,
        private val sendMessageUseCase: SendMessageUseCase
) : ViewModel(), PaymentActions, Disposer by RxViewModelDelegate() {

    /**
     * The LiveData is created on the first getState call, so it exists only once something reads
     * or writes state.
     */
    private val state = lazy(StateLiveDataFactory)

    /**
     * Posts Retry before the Stripe request, then continues with the token id on success. A Stripe
     * error is posted as the raw exception rather than as a PaymentError.
     */
    override fun createCardToken(card: CardParams) {
        getState().postValue(ViewState.Content<ConversationEvent>(ConversationEvent.Retry))
        stripe.createCardToken(
                card,
                callback = object : ApiResultCallback<Token> {
                    override fun onSuccess(result: Token) {
                        updatePayment(result.id)
                    }

                    override fun onError(e: Exception) {
                        getState().postValue(ViewState.Error(e))
                    }
                }
        )
    }

    override fun sendMessage(message: String, extra: String?) {
        getState().postValue(ViewState.Content<ConversationEvent>(ConversationEvent.Idle))
        if (message.isEmpty()) {
            // When called on the main thread, both postValue calls run before the main thread
            // dispatches, so LiveData delivers only this error and observers never see Idle.
            getState().postValue(ViewState.Error(PaymentError.SendFailure()))
            return
        }
        // onErrorReturn turns a thrown error into a Failure, and the mapper turns each Result into
        // a ViewState. That is why the success-only subscribe receives both outcomes; the value is
        // then set with setValue on observeScheduler.
        sendMessageUseCase
                .execute(
                        SendMessageInput(conversationId, message, null, extra),
                        paymentId,
                        ConversationResponse.Message::class
                )
                .onErrorReturn(::toFailure)
                .subscribeOn(subscribeScheduler)
                .map(SendMessageStateMapper)
                .observeOn(observeScheduler)
                .subscribe { getState().value = it }
                .addTo(disposables)
    }

    /**
     * Narrows the type to MutableLiveData inside this class, while callers going through
     * PaymentActions see read-only LiveData.
     */
    override fun getState(): MutableLiveData<ViewState> = state.value

    override fun onCleared() {
        // Disposing cuts pending send and payment subscriptions, so their results are not written
        // to state after the ViewModel is cleared.
        disposables.dispose()
        super.onCleared()
    }

    /**
     * An error signal from the use case becomes a Failure holding ErrorResponse.Unexpected. A
     * Success maps to Dismissed whatever Boolean it carries.
     */
    private fun updatePayment(token: String) {
        updatePaymentUseCase.payConversation(conversationId, token)
                .onErrorResumeNext(UnexpectedErrorMapper)
                .subscribeOn(subscribeScheduler)
                .map(PaymentUpdateStateMapper)
                .observeOn(observeScheduler)
                .subscribe { getState().value = it }
                .addTo(disposables)
    }

    /**
     * Wraps any throwable as SendMessageError.Unexpected, so a failed send still yields a Result.
     */
    private fun toFailure(exception: Throwable) = Failure<SendMessageError>(
            SendMessageError.Unexpected(exception)
    )

    private object UnexpectedErrorMapper : (Throwable) -> SingleSource<out Result<Boolean, ErrorResponse>> {
        override fun invoke(throwable: Throwable): SingleSource<out Result<Boolean, ErrorResponse>> {
            val unexpected = ErrorResponse.Unexpected(throwable)
            return Single.just(Failure<ErrorResponse>(unexpected))
        }
    }

    private object StateLiveDataFactory : () -> MutableLiveData<ViewState> {
        override fun invoke() = MutableLiveData<ViewState>()
    }

    /**
     * Success becomes MessageReceived with the returned message; Failure passes its error
     * unchanged to ViewState.Error.
     */
    private object SendMessageStateMapper : (Result<ConversationResponse.Message, ErrorResponse>) -> ViewState {
        override fun invoke(result: Result<ConversationResponse.Message, ErrorResponse>)
                : ViewState = when (result) {
            is Failure -> ViewState.Error(result.error)
            is Success -> ViewState.Content<ConversationEvent>(ConversationEvent.MessageReceived(result.value))
        }
    }

    private object PaymentUpdateStateMapper : (Result<Boolean, ErrorResponse>) -> ViewState {
        override fun invoke(response: Result<Boolean, ErrorResponse>): ViewState =
                when (response) {
                    is Failure -> ViewState.Error(response.error)
                    is Success -> ViewState.Content<ConversationEvent>(ConversationEvent.Dismissed)
                }
    }
}
