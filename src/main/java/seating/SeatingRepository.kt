/*
 * Implements SeatingSource by delegating to the guest repository and rewrapping its errors.
 * UnexpectedSeatingErrorMapper first converts stream errors into Failure(Unexpected). Every
 * CustomError failure, whatever its kind, is then wrapped in SeatingError.CauseError, so callers
 * receive a single error type and no stream errors from that call.
 */
package seating

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import guest.repository.GuestRepository
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

class SeatingRepository(
    private val guestRepository: GuestRepository
) : SeatingSource {

    override fun assignGuestsToTable(
        guestIdList: List<Int>,
        tableId: Int,
        eventId: Int,
    ): Single<Result<Boolean, ErrorResponse>> {
        return guestRepository.assignGuestsToTable(guestIdList, tableId, eventId)
            .onErrorResumeNext(UnexpectedSeatingErrorMapper)
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(result.error.toUseCaseError())
                }
            }
    }

    /**
     * Unlike the RSVP mapping, no case is singled out; the original CustomError is kept as the
     * cause so callers can inspect it.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse = SeatingError.CauseError(cause = this)

    // Turns an error thrown by the stream into a failed result.
    private object UnexpectedSeatingErrorMapper:
        (Throwable) -> SingleSource<out Result<Boolean, CustomError>> {
        override fun invoke(error: Throwable): SingleSource<out Result<Boolean, CustomError>> {
            return Single.just(Failure(Unexpected(cause = error)))
        }
    }
}
