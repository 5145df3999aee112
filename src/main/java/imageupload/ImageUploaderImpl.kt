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
import mn.t_2
import mn.x_2
import net.wellavik.core.domain.guest.domain.entities.common.UrlEntity

/**
 * Uploads invitation images through the repository and maps its errors.
 */
class ImageUploaderImpl(private val invitationRepository: InvitationRepository) : ImageUploader, Converter {

    override fun uploadImage(imageFile: File): t_2<Result<String, ErrorResponse>> {
        // Thrown errors become Failure(Unexpected) through the mapper and then pass through the
        // same error mapping.
        return invitationRepository.uploadInvitationImage(imageFile)
            .m(UploadUnexpectedFailureMapper)
            .k {
                when (it) {
                    is Failure -> Failure(it.error.toUseCaseError())
                    is Success -> Success(it.value.url)
                }
            }
    }

    // Turns a stream error into an unexpected failure result
    private object UploadUnexpectedFailureMapper : (Throwable) -> x_2<Result<UrlEntity, CustomError>> {
        override fun invoke(exception: Throwable): x_2<Result<UrlEntity, CustomError>> =
            t_2.j(Failure(Unexpected(cause = exception)))
    }

    /**
     * NotFound is not singled out here and falls to Unexpected; only BadRequest becomes an
     * UploadError.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse {
        return when (this) {
            is BadRequest -> UploadError.BadRequestError(this)

            is NoInternet -> ErrorResponse.NoInternet(this)

            else -> ErrorResponse.Unexpected(this)
        }
    }
}
