/*
 * Marks a vendor hired or discarded. Both public calls go through setBooked, which sets the
 * vendor's booked flag in the conversation repository: true for hired, false for discarded. Every
 * outcome comes back as a Result: success carries true, and failure carries NoInternet or
 * CauseError.
 */
package booking

import app.messages.repository.ConversationRepository
import bookingstate.ChangeBookingStateError
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import io.reactivex.rxjava3.core.Single

class ChangeBookingStateUseCaseImpl(
    private val conversationRepository: ConversationRepository
) : ChangeBookingStateUseCase {

    override fun markAsHired(vendorId: Int): Single<Result<Any, ErrorResponse>> =
        setBooked(vendorId, true)

    override fun markAsDiscarded(vendorId: Int): Single<Result<Any, ErrorResponse>> =
        setBooked(vendorId, false)

    /**
     * onErrorReturn runs before map, so a stream error becomes Failure(Unexpected) and is mapped
     * like any repository failure. A success's payload is replaced by true.
     */
    private fun setBooked(vendorId: Int, booked: Boolean): Single<Result<Any, ErrorResponse>> =
        conversationRepository.setVendorBooked(vendorId, booked)
            .onErrorReturn { Failure(Unexpected(exception = it)) }
            .map { result ->
                when (result) {
                    is Failure -> Failure(result.error.toUseCaseError())
                    is Success -> Success(true)
                }
            }

    /**
     * Only a NoInternet keeps its own type; any other error, including the Unexpected made in
     * setBooked, becomes CauseError.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse = when (this) {
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ChangeBookingStateError.CauseError(this)
    }
}
