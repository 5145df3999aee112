/*
 * Turns each JSON string from the store's stream into a typed message: the mapper parses it, then
 * the Converter interface converts it to the requested class. Parse and conversion errors become
 * Unexpected error responses inside the stream instead of ending it.
 */
package conversation.messages

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Observable
import net.wellavik.core.core_domain_messages.domain.entities.ConversationEntity
import store.json.JsonStore

class RealtimeMessageRepository(
    private val realtimeClient: JsonStore
) : MessageRepository, Converter {

    override fun <T : Any> observeMessages(
        type: KClass<T>
    ): Observable<Result<T, ErrorResponse>> {
        return realtimeClient.observeJson()
            .map(JsonToMessageMapper::invoke)
            .map { result: Result<ConversationEntity.Message, Unexpected> ->
                when (result) {
                    is Failure -> Failure(result.error.toUseCaseError())
                    is Success -> try {
                        // Only Exception is caught here, so an Error thrown by convert would still
                        // terminate the stream.
                        Success(convert(result.value, type))
                    } catch (e: Exception) {
                        Failure(ErrorResponse.Unexpected(e))
                    }
                }
            }
    }

    /**
     * Wraps a parse failure's error as the cause of an unexpected use-case error.
     */
    private fun CustomError.toUseCaseError() = ErrorResponse.Unexpected(this)
}
