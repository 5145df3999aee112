/*
 * Sends a message through the conversation repository. It converts the input to MessageInput and a
 * successful reply to the requested type, and turns failures into Failure values instead of stream
 * errors.
 */
package sendmessage

import app.messages.repository.ConversationRepository
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_messages.domain.inputs.MessageInput
import net.wellavik.core.core_domain_messages.usecases.sendmessage.SendMessageInput

class SendMessageUseCaseImpl(
    private val conversationRepository: ConversationRepository
) : SendMessageUseCase, Converter {

    override fun <T : Any> execute(
        input: SendMessageInput,
        paymentId: Int?,
        type: KClass<T>
    ): Single<Result<T, SendMessageError>> = try {
        // A repository Failure becomes ThrowableError. Any error emitted by the stream, including
        // a convert that throws inside map, becomes Unexpected through onErrorReturn.
        conversationRepository.sendMessage(convert(input, MessageInput::class), paymentId)
            .map<Result<T, SendMessageError>> { result ->
                when (result) {
                    is Failure -> Failure(SendMessageError.ThrowableError(result.error))
                    is Success -> Success(convert(result.value, type))
                }
            }
            .onErrorReturn { Failure(SendMessageError.Unexpected(it)) }
    } catch (e: Exception) {
        // Catches what is thrown before any Single exists, such as convert(input) failing or
        // sendMessage throwing while it builds its Single.
        Single.just(Failure(SendMessageError.Unexpected(e)))
    }
}
