/*
 * Pays for a conversation by storing its payment token through the repository, then turns the
 * repository's Result into a Boolean Result with an ErrorResponse error. An error thrown in the
 * stream is first caught as an Unexpected failure, so it follows the same mapping path as any
 * other failure.
 */
package conversation

import app.messages.repository.ConversationRepository
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single

class ConversationPaymentUseCaseImpl(private val conversationRepository: ConversationRepository) :
    ConversationPaymentUseCase, Converter {

    override fun payConversation(
        conversationId: Int,
        paymentToken: String,
    ): Single<Result<Boolean, ErrorResponse>> {
        return conversationRepository.setPaymentToken(conversationId, paymentToken)
            .onErrorReturn(::unexpectedFailure)
            .map(::mapResult)
    }

    /**
     * NoInternet keeps its kind, and any other CustomError becomes Unexpected, with the original
     * error kept inside.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse = when (this) {
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }

    private fun unexpectedFailure(exception: Throwable): Result<Any, CustomError> = Failure(
        Unexpected(cause = exception)
    )

    /**
     * Any Success counts as paid, whatever its value; for example, Success(Unit) becomes
     * Success(true).
     */
    private fun mapResult(result: Result<*, CustomError>): Result<Boolean, ErrorResponse> = when (result) {
        is Failure -> Failure(result.error.toUseCaseError())
        is Success -> Success(true)
    }
}
