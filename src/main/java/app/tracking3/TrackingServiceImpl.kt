/*
 * Sends internal trackings through InternalTrackingSender. A thrown stream error is first turned
 * into an Unexpected failure, then every failure is mapped from CustomError to ErrorResponse.
 */
package app.tracking3

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_tracking.domain.entities.SendInternalTrackingsInput
import tracking2.InternalTrackingSender

class TrackingServiceImpl(private val trackingRepository: InternalTrackingSender) :
    TrackingService {
    /**
     * onErrorReturn runs before map, so a stream error also passes through toUseCaseError. Its
     * Unexpected falls to the else branch and becomes ErrorResponse.Unexpected. Success passes
     * through unchanged.
     */
    override fun sendInternalTrackings(input: SendInternalTrackingsInput): Single<Result<Boolean, ErrorResponse>> =
        trackingRepository.sendTrackings(input)
            .onErrorReturn(::unexpectedFailure)
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(toUseCaseError(result.error))
                }
            }

    /**
     * Wraps the throwable as the cause, so the stream emits a value instead of terminating with an
     * error.
     */
    private fun unexpectedFailure(error: Throwable): Result<Boolean, CustomError> =
        Failure(Unexpected(cause = error))

    /**
     * For example, a NotFound becomes TrackingCauseError and a NoInternet becomes
     * ErrorResponse.NoInternet.
     */
    fun toUseCaseError(customError: CustomError): ErrorResponse =
        when (customError) {
            is BadRequest, is NotFound -> TrackingErrorResponse.TrackingCauseError(customError)
            is NoInternet -> ErrorResponse.NoInternet(customError)
            else -> ErrorResponse.Unexpected(customError)
        }
}
