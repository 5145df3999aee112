/*
 * Confirms guests by calling the repository's removeGuestsFromEvent with the event and guest ids
 * and passes a success through unchanged. Stream errors become failed results via this package's
 * UnexpectedErrorMapper, and every failure is then wrapped in NotFoundError.
 */
package guestlist4

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import guest.repository.EventRepository
import io.reactivex.rxjava3.core.Single

class GuestListUseCaseImpl(
    private val weltaNixRepository: EventRepository,
) : GuestListUseCase {

    override fun confirmGuests(eventId: Int, guestIdList: List<Int>): Single<Result<Boolean, ErrorResponse>> =
        weltaNixRepository
            .removeGuestsFromEvent(eventId, guestIdList)
            .onErrorResumeNext(UnexpectedErrorMapper)
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(result.error.mapError())
                }
            }

    /**
     * Wraps any CustomError, including an Unexpected one from a stream error, without
     * distinguishing its kind.
     */
    private fun CustomError.mapError() = UseCaseError.NotFoundError(this)
}
