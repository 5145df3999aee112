/*
 * Implements WeltaNixChecker by calling the event repository's deleteEvent for the given id and
 * reshaping its outcome. Stream errors are caught first and turned into Unexpected failures. The
 * mapping step then passes Success through unchanged and converts each CustomError into an
 * ErrorResponse for callers.
 */
package app.guest.event

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import guest.repository.EventRepository
import io.reactivex.rxjava3.core.Single

class WeltaNixRepositoryImpl(
    private val weltaNixRepository: EventRepository,
) : WeltaNixChecker {

    /**
     * Because the upstream errors are resumed as Failure values before the map, a thrown
     * repository error reaches callers as a Result rather than an error signal.
     */
    override fun hasWeltaNix(eventId: Int): Single<Result<Boolean, ErrorResponse>> =
        weltaNixRepository.deleteEvent(eventId)
            .onErrorResumeNext(
                ThrowableToFailure,
            )
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(result.error.toUseCaseError())
                }
            }

    /**
     * NotFound and BadRequest become the event's own cause error and NoInternet keeps its kind.
     * Everything else becomes ErrorResponse.Unexpected, including the Unexpected produced by
     * ThrowableToFailure.
     */
    fun CustomError.toUseCaseError(): ErrorResponse = when (this) {
        is NotFound,
        is BadRequest,
        -> {
            EventErrorResponse.EventCauseError(this)
        }
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }

    // Turns a stream error into an unexpected failure result
    private object ThrowableToFailure : (Throwable) -> Single<Result<Boolean, CustomError>> {
        override fun invoke(error: Throwable): Single<Result<Boolean, CustomError>> =
            Single.just(Failure(Unexpected(null, error)))
    }
}
