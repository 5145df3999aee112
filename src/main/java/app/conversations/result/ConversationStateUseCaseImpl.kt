/*
 * Converts state-change inputs into repository inputs, sends them in one batch, and reshapes the
 * outcome into use-case results. The single-conversation method delegates to the batch method.
 * Error signals from the repository's Single become Unexpected failures, and each CustomError is
 * then mapped to a no-internet response or a ConversationError wrapper.
 */
package app.conversations.result

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_messages.domain.inputs.ConversationStateInput
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.ChangeConversationStateInput
import app.messages.repository.ConversationRepository

class ConversationStateUseCaseImpl(
    private val conversationRepository: ConversationRepository,
) : ConversationStateUseCase, Converter {

    override fun updateConversations(
        conversations: List<ChangeConversationStateInput>,
    ): Single<Result<Any, ErrorResponse>> = try {
        // Conversion runs eagerly, before any Single exists. An exception here is caught below and
        // returned as a BadRequest failure, not as an error signal.
        val data = conversations.map { it.convert(ConversationStateInput::class) }
        // On success the repository's value is replaced by true, so callers never see the
        // repository payload.
        conversationRepository.updateConversationStates(data)
            .unexpectedFailure()
            .map { result ->
                when (result) {
                    is Failure -> Failure(result.error.toUseCaseError())
                    is Success -> Success(true)
                }
            }
    } catch (exception: Exception) {
        val error = BadRequest(cause = exception).toUseCaseError()
        Single.just(Failure(error))
    }

    override fun updateConversation(
        conversation: ChangeConversationStateInput,
    ): Single<Result<Any, ErrorResponse>> =
        updateConversations(listOf(conversation))

    /**
     * Keeps NoInternet distinguishable for callers. Every other error, including BadRequest and
     * Unexpected, becomes a ThrowableError.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse = when (this) {
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ConversationError.ThrowableError(this)
    }

    /**
     * Recovers from an error signal by emitting a Failure value, so the mapping step receives a
     * Result instead of terminating.
     */
    private fun Single<Result<Any, CustomError>>.unexpectedFailure(): Single<Result<Any, CustomError>> =
        onErrorReturn { unexpectedFailure(it) }

    private fun unexpectedFailure(exception: Throwable): Result<Any, CustomError> {
        val unexpected = Unexpected(exception = exception)
        return Failure(unexpected)
    }
}
