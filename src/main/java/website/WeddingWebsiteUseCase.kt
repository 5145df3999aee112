/*
 * Sends a website input to the wedding repository's create call and converts the single returned
 * value to the requested type. Stream errors, repository failures and conversion exceptions all
 * become Failure values in the returned Single.
 */
package website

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
import guest.repository.WeddingRepository
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.domain.entities.inputs.WebsiteInfoInput

class WeddingWebsiteUseCase(private val guestRsvpRepository: WeddingRepository) : WebsiteInfoSource, Converter {

    override fun <T : Any> getWebsiteInfo(input: WebsiteInfoInput, type: KClass<T>): Single<Result<T, ErrorResponse>> {
        // Stream errors recovered here still pass through the map below, so toUseCaseError
        // translates them like any other repository error.
        return guestRsvpRepository.createWeddingWebsite(input)
            // A failing stream becomes an unexpected failure result
            .onErrorResumeNext { error: Throwable ->
                Single.just(Failure(Unexpected(error = error)))
            }
            .map { result ->
                when (result) {
                    is Failure -> Failure(result.error.toUseCaseError())
                    is Success -> try {
                        // The try is needed because conversion runs after the recovery step, whose
                        // handler would not see this exception.
                        Success(convert(result.value, type))
                    } catch (e: Exception) {
                        // Conversion errors bypass toUseCaseError, so they surface as
                        // ErrorResponse.Unexpected rather than as an RsvpError.
                        Failure(ErrorResponse.Unexpected(e))
                    }
                }
            }
    }

    // Maps repository errors to the errors exposed by this use case
    private fun CustomError.toUseCaseError(): ErrorResponse = when (this) {
        is BadRequest -> RsvpError.BadRequestError(this)
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> RsvpError.UnexpectedError(this)
    }
}
