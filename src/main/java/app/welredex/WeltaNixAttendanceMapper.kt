/*
 * Adds a list of guests to an event through EventRepository and reshapes the outcome for the
 * attendance source contract. Rx stream errors become Failure values, and each CustomError is
 * translated into an ErrorResponse.
 */
package app.welredex

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import guest.repository.EventRepository
import io.reactivex.rxjava3.core.Single

class WeltaNixAttendanceMapper(
    private val weltaNixRepository: EventRepository
) : WeltaNixAttendanceSource {

    override fun updateGuestAttendance(
        eventId: Int,
        guestIdList: List<Int>
    ): Single<Result<Boolean, ErrorResponse>> =
        weltaNixRepository.addGuestsToEvent(eventId, guestIdList)
            .onErrorResumeNext { Single.just(Failure(com.bravatec.android.lib.base.classes.Unexpected(cause = it))) }
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(toErrorResponse(result.error))
                }
            }


    private fun toErrorResponse(error: CustomError): ErrorResponse {
        return when (error) {
            is NotFound, is BadRequest -> WeltaNixErrorResponse.CustomErrorWrapper(error)
            is NoInternet -> ErrorResponse.NoInternet(error)
            else -> ErrorResponse.Unexpected(error)
        }
    }

}
