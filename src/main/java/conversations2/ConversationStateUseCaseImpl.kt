/*
 * Archives or unarchives conversations by converting each input into the repository's state type
 * and passing the list to the repository with a flag. Both public methods go through one private
 * helper. That helper turns repository stream errors into failures and rewrites repository errors
 * as the use case's ErrorResponse types. On success the repository payload is replaced with true.
 */
package conversations2

import app.messages.repository.ConversationRepository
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

class ConversationStateUseCaseImpl(
    private val conversationRepository: ConversationRepository,
) : ConversationStateUseCase, Converter {
    override fun archiveConversations(conversations: List<ChangeConversationStateInput>): Single<Result<Any, ErrorResponse>> =
        updateConversationState(conversations, true)

    override fun unarchiveConversations(conversations: List<ChangeConversationStateInput>): Single<Result<Any, ErrorResponse>> =
        updateConversationState(conversations, false)

    /**
     * Conversion errors thrown while the chain is built are caught below and reported as
     * BadRequest. Errors the repository Single emits later go through onErrorReturn, so callers
     * receive failures as values, not as stream errors.
     */
    private fun updateConversationState(
        conversations: List<ChangeConversationStateInput>,
        archive: Boolean
    ): Single<Result<Any, ErrorResponse>> =
        try {
            val conversationStateInputs = conversations.map { convert(it, ConversationStateInput::class) }
            conversationRepository.setArchived(conversationStateInputs, archive)
                .onErrorReturn(::unexpectedFailure)
                .map { result ->
                    when (result) {
                        is Failure -> Failure(result.error.toUseCaseError())
                        is Success -> Success(true)
                    }
                }
        } catch (e: Exception) {
            Single.just(Failure(BadRequest(exception = e).toUseCaseError()))
        }

    private fun unexpectedFailure(it: Throwable): Result<Any, CustomError> =
        Failure(Unexpected(exception = it))

    /**
     * NoInternet keeps its own ErrorResponse case so callers can tell offline apart; every other
     * error is wrapped as ThrowableError.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse = when (this) {
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> UseCaseError.ThrowableError(cause = this)
    }
}
