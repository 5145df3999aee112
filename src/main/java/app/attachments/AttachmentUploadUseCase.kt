/*
 * Uploads a file to a conversation through the repository and turns each progress event into a
 * progress result of the caller's requested type. The repository stream first passes through
 * onErrorReturn, so a stream error ends as one last Unexpected failure instead of an error signal.
 * Then map converts the finished payload with the Converter's convert and rewrites each
 * CustomError into an ErrorResponse kind through mapError.
 */
package app.attachments

import app.messages.repository.AttachmentRepository
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Progression
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import java.io.File
import io.reactivex.rxjava3.core.Observable

class AttachmentUploadUseCase(
    private val attachmentRepository: AttachmentRepository
) : AttachmentUploader, Converter {

    override fun <T : Any> uploadAttachment(
        conversationId: Int,
        attachment: File,
        type: KClass<T>
    ): Observable<Result<Progression<T>, ErrorResponse>> {
        return attachmentRepository
            .uploadAttachment(conversationId, attachment)
            // Errors of the stream become an unexpected failure
            .onErrorReturn { exception ->
                Failure(Unexpected(exception = exception))
            }
            // Converts the uploaded entity to the requested type
            .map { result ->
                when (result) {
                    is Failure -> Failure(mapError(result.error))
                    is Success -> try {
                        // While the upload is still running, the result is null, so only the
                        // finished payload is converted; percent passes through unchanged.
                        Success(
                            Progression(
                                result.value.percent,
                                result.value.result?.let { convert(it, type) }
                            )
                        )
                    } catch (e: Exception) {
                        // onErrorReturn sits before map, so a conversion exception caught here
                        // becomes an Unexpected failure item instead of ending the stream with an
                        // error.
                        Failure(mapError(Unexpected(exception = e)))
                    }
                }
            }
    }

    /**
     * BadRequest becomes a UseCaseError that carries the error as its cause, and NoInternet
     * becomes ErrorResponse.NoInternet. Anything else, including the Unexpected values built
     * above, becomes ErrorResponse.Unexpected.
     */
    private fun mapError(error: CustomError): ErrorResponse {
        return when (error) {
            is BadRequest -> UseCaseError.CauseError(error)
            is NoInternet -> ErrorResponse.NoInternet(error)
            else -> ErrorResponse.Unexpected(error)
        }
    }

}
