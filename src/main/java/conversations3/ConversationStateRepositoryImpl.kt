/*
 * Implements the conversation state gateway by converting each input into a
 * ConversationStateInput, passing the list to the conversation repository with a read flag, and
 * converting a successful result into the caller's type. Both public methods share one pipeline
 * and differ only in that flag. Failures become ErrorResponse values: no-internet errors keep
 * their own type, and all other errors become read or write errors depending on the flag.
 */
package conversations3

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_messages.domain.inputs.ConversationStateInput
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.ChangeConversationStateInput
import app.messages.repository.ConversationRepository

class ConversationStateRepositoryImpl(
        private val conversationRepository: ConversationRepository
) : ConversationStateGateway, Converter {

    override fun <T: Any> changeStates(
            conversations: List<ChangeConversationStateInput>,
            type: KClass<T>
    ): Single<Result<T, ErrorResponse>> =
        executeChangeStates(conversations, isRead = false, type = type)

    override fun <T: Any> changeStatesRead(
            conversations: List<ChangeConversationStateInput>,
            type: KClass<T>
    ): Single<Result<T, ErrorResponse>> =
        executeChangeStates(conversations, isRead = true, type = type)

    /**
     * Wraps an error thrown on the stream so it flows down the same Failure path as errors the
     * repository reports.
     */
    private fun unexpectedFailure(cause: Throwable): Failure<CustomError> =
        Failure(Unexpected(exception = cause))

    private fun CustomError.toErrorResponse(read: Boolean): ErrorResponse {
        return when (this) {
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> {
                // Example: an Unexpected error from changeStatesRead yields ReadError, and the
                // same error from changeStates yields WriteError.
                if (read) ConversationError.ReadError(this)
                else ConversationError.WriteError(this)
            }
        }
    }

    private fun <T : Any> executeChangeStates(
            conversations: List<ChangeConversationStateInput>,
            isRead: Boolean,
            type: KClass<T>
    ): Single<Result<T, ErrorResponse>> = try {
        // Input conversion runs eagerly while the Single is built, so a conversion exception is
        // caught by the outer try instead of being emitted through the stream.
        conversations.map { convert(it, ConversationStateInput::class) as ConversationStateInput }
                .let { conversationRepository.markConversationsRead(it, isRead) }
                .onErrorReturn { unexpectedFailure(it) }
                .map {
                    // Repository failures, including those produced by onErrorReturn, become read
                    // or write errors unless they are NoInternet.
                    when (it) {
                        is Failure -> Failure(it.error.toErrorResponse(isRead))
                        is Success -> try {
                            // A failed conversion of the success value becomes
                            // ErrorResponse.Unexpected instead of an error signal on the Single.
                            Success(convert(it.value, type))
                        } catch (error: Exception) {
                            Failure(ErrorResponse.Unexpected(error))
                        }
                    }
                }
    } catch (e: Exception) {
        // Synchronous failures are reported as a BadRequest inside a successful Single, so
        // subscribers never receive onError from this path.
        Single.just(Failure(BadRequest(exception = e).toErrorResponse(isRead)))
    }
}
