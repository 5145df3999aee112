/*
 * Uploads an image through the invitation repository and reshapes the outcome for callers. A
 * successful upload yields the URL string taken from the returned entity, and a failure yields an
 * ErrorResponse. Errors raised on the stream itself are first replaced by a Failure wrapping
 * Unexpected, so every outcome passes through the same map step. The private extension then sorts
 * repository errors into upload-specific, no-internet or unexpected responses.
 */
package imageupload

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import guest.repository.InvitationRepository
import java.io.File
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import net.wellavik.core.domain.guest.domain.entities.common.UrlEntity

class ImageUploaderImpl(private val invitationRepository: InvitationRepository) : ImageUploader, Converter {

    override fun uploadImage(imageFile: File): Single<Result<String, ErrorResponse>> {
        return invitationRepository.uploadInvitationImage(imageFile)
            .onErrorResumeNext(UploadUnexpectedFailureMapper)
            .map {
                // Success keeps only the entity's url, so callers never see the UrlEntity.
                when (it) {
                    is Failure -> Failure(it.error.toUseCaseError())
                    is Success -> Success(it.value.url)
                }
            }
    }

    // Turns a stream error into an unexpected failure result
    private object UploadUnexpectedFailureMapper : (Throwable) -> SingleSource<Result<UrlEntity, CustomError>> {
        override fun invoke(exception: Throwable): SingleSource<Result<UrlEntity, CustomError>> =
            Single.just(Failure(Unexpected(cause = exception)))
    }

    /**
     * BadRequest gets its own UploadError type. Any other error except NoInternet, including the
     * Unexpected built from a stream exception, becomes ErrorResponse.Unexpected.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse {
        return when (this) {
            is BadRequest -> UploadError.BadRequestError(this)

            is NoInternet -> ErrorResponse.NoInternet(this)

            else -> ErrorResponse.Unexpected(this)
        }
    }
}
