/*
 * Moves guests by handing the call to the guest repository. Thrown errors and failures then become
 * this feature's error types, while successes pass through unchanged.
 */
package guestlist

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import guest.repository.GuestRepository
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

class GuestListRepositoryImpl(
    private val guestRepository: GuestRepository
) : GuestListRepository {

    /**
     * The exception mapper runs before map, so a thrown error also arrives as a Failure and goes
     * through mapError.
     */
    override fun moveGuests(guestIdList: List<Int>, listId: Int, eventId: Int): Single<Result<Boolean, ErrorResponse>> =
        guestRepository.assignGuestsToList(guestIdList, listId, eventId)
            .onErrorResumeNext(ExceptionMapper)
            .map {
                when (it) {
                    is Success -> it
                    is Failure -> Failure(mapError(it.error))
                }
            }

    private object ExceptionMapper : Function1<Throwable, SingleSource<Result<Boolean, CustomError>>> {
        override fun invoke(exception: Throwable): SingleSource<Result<Boolean, CustomError>> =
            Single.just(Failure(Unexpected(null, exception)))
    }

    /**
     * A BadRequest becomes NotMoved and a NoInternet becomes the shared NoInternet response.
     * Anything else becomes the shared Unexpected response, and that includes the Unexpected built
     * from thrown errors.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun mapError(error: CustomError): ErrorResponse = when (error) {
        is BadRequest -> GuestListError.NotMoved(error)
        is NoInternet -> ErrorResponse.NoInternet(error)
        else -> ErrorResponse.Unexpected(error)
    }

}
