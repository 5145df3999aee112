/*
 * Implements RsvpFlagSource on top of the wedding repository and narrows its CustomError failures
 * into ErrorResponse values. UnexpectedErrorMapper first turns any error the underlying Single
 * signals into Failure(Unexpected), so the map step sees every outcome as a Result and callers get
 * no stream error from that source.
 */
package rsvp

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
import io.reactivex.rxjava3.core.SingleSource

class RsvpRepository(
    private val guestRsvpRepository: WeddingRepository
) : RsvpFlagSource {

    override fun fetchFlag(keySuffix: String): Single<Result<Boolean, ErrorResponse>> {
        // The key joins emailConfirmedKey and the suffix: for keySuffix "42" it is
        // "email_confirmed_42", sent with the group name "Flags".
        return guestRsvpRepository.savePreference(flagsKey, "${emailConfirmedKey}_$keySuffix")
            .onErrorResumeNext(UnexpectedErrorMapper)
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(result.error.toUseCaseError())
                }
            }
    }

    /**
     * Only NotFound becomes an RSVP-specific error; NoInternet keeps its meaning, and everything
     * else, including mapped stream errors, becomes Unexpected.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse {
        return when (this) {
            is NotFound -> RsvpError.CauseError(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
    }

    // Turns an error thrown by the stream into a failed result.
    private object UnexpectedErrorMapper :
        (Throwable) -> SingleSource<out Result<Boolean, CustomError>> {
        override fun invoke(error: Throwable): SingleSource<out Result<Boolean, CustomError>> {
            return Single.just(Failure(Unexpected(cause = error)))
        }
    }
}
