/*
 * Loads a conversation from the repository and reshapes it for callers. Stream errors become
 * failures, repository errors are mapped to ErrorResponse kinds, and a successful entity is
 * converted to the requested type. Repository stream errors and conversion exceptions reach the
 * caller as a Failure value rather than as a stream error.
 */
package conversations

import app.messages.repository.ConversationRepository
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_messages.domain.entities.ConversationEntity

/**
 * Implementación de [ConversationFetcher] que se apoya en [ConversationRepository].
 */
class ConversationGateway(
    private val conversationRepository: ConversationRepository,
) : ConversationFetcher, Converter {
    /**
     * The onErrorReturn must come before map. A stream error is first turned into
     * Failure(Unexpected) and then mapped like any repository failure, ending as
     * ErrorResponse.Unexpected.
     */
    override fun <T : Any> fetchConversation(
        id: Int,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>> =
        conversationRepository.get(id)
            .onErrorReturn(::toFailure)
            .map { result ->
                when (result) {
                    is Failure -> Failure(toUseCaseError(result.error))
                    is Success -> {
                        // A conversion exception is wrapped directly in ErrorResponse.Unexpected,
                        // without passing through toUseCaseError.
                        try {
                            Success(convert(result.value, type))
                        } catch (e: Exception) {
                            Failure(ErrorResponse.Unexpected(e))
                        }
                    }
                }
            }

    /**
     * NotFound and BadRequest both become ConversationCauseError with the original error as its
     * cause. For example, a NotFound from the repository reaches the caller as
     * ConversationCauseError(NotFound).
     */
    private fun toUseCaseError(error: CustomError): ErrorResponse =
        when (error) {
            is NotFound,
            is BadRequest,
            -> ConversationError.ConversationCauseError(error)
            is NoInternet -> ErrorResponse.NoInternet(error)
            else -> ErrorResponse.Unexpected(error)
        }

    /**
     * Transforma cualquier error a un [Failure]
     */
    private fun toFailure(throwable: Throwable): Result<ConversationEntity, CustomError> =
        Failure(Unexpected(cause = throwable))
}
