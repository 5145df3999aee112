package seating

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import guest.repository.GuestRepository
import mn.t_2
import mn.x_2

class SeatingRepository(
    private val guestRepository: GuestRepository
) : SeatingSource {

    override fun assignGuestsToTable(
        guestIdList: List<Int>,
        tableId: Int,
        eventId: Int,
    ): t_2<Result<Boolean, ErrorResponse>> {
        // Thrown errors first become Unexpected failures, so they too end up as
        // SeatingError.CauseError. The arguments are passed on without any checks.
        return guestRepository.assignGuestsToTable(guestIdList, tableId, eventId)
            .m(UnexpectedSeatingErrorMapper)
            .k { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(result.error.toUseCaseError())
                }
            }
    }

    /**
     * Unlike RsvpRepository, every CustomError, NoInternet included, becomes
     * SeatingError.CauseError. Callers must inspect the cause to tell them apart.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse = SeatingError.CauseError(cause = this)

    // Turns an error thrown by the stream into a failed result.
    private object UnexpectedSeatingErrorMapper:
        (Throwable) -> x_2<out Result<Boolean, CustomError>> {
        override fun invoke(error: Throwable): x_2<out Result<Boolean, CustomError>> {
            return t_2.j(Failure(Unexpected(cause = error)))
        }
    }
}
