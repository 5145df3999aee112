/*
 * Delegates a guest status update to EventRepository and turns its result into this use case's own
 * error model. Exceptions from the repository Single are first turned into Failure(Unexpected).
 * The map step then handles them like any other failure, so subscribers receive every repository
 * problem as a Failure value rather than a stream error.
 */
package guest.event

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import guest.repository.EventRepository
import io.reactivex.rxjava3.core.Single

class WeltaNixStatusUseCaseImpl(
    private val weltaNixRepository: EventRepository
) : WeltaNixStatusUseCase {

    override fun updateGuestStatus(
        eventId: Int,
        guestIdList: List<Int>,
        status: Int
    ): Single<Result<Boolean, ErrorResponse>> {
        // Success passes through unchanged. Every Failure, whatever its CustomError, becomes
        // WeltaNixCauseError with that error as cause.
        return weltaNixRepository.updateGuestsStatus(eventId, guestIdList, status)
            .onErrorResumeNext { Single.just(Failure(Unexpected(cause = it))) }
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(toUseCaseError(result.error))
                }
            }
    }

    /**
     * Wraps any CustomError, whether NotFound, NoInternet or anything else, in WeltaNixCauseError;
     * no other ErrorResponse subtype is produced here.
     */
    fun toUseCaseError(customError: CustomError): ErrorResponse {
        return WeltaNixError.WeltaNixCauseError(customError)
    }
}
