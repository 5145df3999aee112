/*
 * Runs an inbox search through the conversation repository and reshapes the outcome for callers.
 * Stream errors become failures first, then each result is either converted to the requested type
 * or has its error translated to an ErrorResponse.
 */
package inbox

import app.messages.repository.ConversationRepository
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

class InboxSearchUseCaseImpl(
    private val conversationRepository: ConversationRepository
) : InboxSearchUseCase, Converter {

    override fun <T : Any> search(
        page: Int,
        search: String?,
        folderId: Int?,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        return conversationRepository
            .getInbox(page, search, folderId)
            .onErrorReturn { exception -> Failure(Unexpected(throwable = exception)) }
            .map {
                when (it) {
                    is Success -> try {
                        // A conversion that throws yields an Unexpected failure rather than an
                        // error signal on the Single.
                        Success(it.value.convert(type))
                    } catch (e: Exception) {
                        Failure(ErrorResponse.Unexpected(e))
                    }
                    is Failure -> Failure(it.error.toUseCaseError())
                }
            }
    }

    /**
     * Only NoInternet keeps its own ErrorResponse kind; every other error is wrapped whole.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse =
        when (this) {
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> UseCaseError.WrappedError(this)

        }
}
