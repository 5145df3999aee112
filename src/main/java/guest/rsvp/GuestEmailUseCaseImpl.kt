/*
 * Updates a guest's email through WeddingRepository and translates failures into use case errors.
 * Stream errors are first wrapped as Unexpected failures. The map step then passes successes
 * through unchanged and sends every failure through toUseCaseError, so callers receive a Result
 * rather than a stream error.
 */
package guest.rsvp

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected

import guest.repository.WeddingRepository

import io.reactivex.rxjava3.core.Single

class GuestEmailUseCaseImpl(
    private val guestRsvpRepository: WeddingRepository
) : GuestEmailUseCase {

    override fun updateEmail(guestId: Int, email: String): Single<Result<Boolean, ErrorResponse>> =
        guestRsvpRepository.updateGuestEmail(guestId, email)
            // Emit stream errors as an Unexpected failure
            .onErrorResumeNext { error ->
                Single.just(Failure(Unexpected(cause = error)))
            }
            // Map repository errors to use case errors
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(result.error.toUseCaseError())
                }
            }

    /**
     * NotFound and BadRequest both become NotFoundError, so callers cannot tell them apart, and
     * any other unmatched error becomes Unexpected.
     */
    fun CustomError.toUseCaseError(): ErrorResponse =
        when (this) {
            is NotFound,
            is BadRequest -> RsvpErrorResponse.NotFoundError(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
}
