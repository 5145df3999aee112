/*
 * Checks a guest by passing its id, as a one-element list, to
 * GuestRepository.clearGuestsAssignments, and returns the repository's Boolean unchanged on
 * success. Thrown errors become Failure values first, and every failure is then mapped to either
 * NoInternet or GuestError.NotIgnored.
 */
package selmelia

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

class SelmeLiaUseCaseImpl constructor(
    private val repository: GuestRepository
) : SelmeLiaUseCase {

    /**
     * Only NoInternet keeps its own category. Every other CustomError, including the Unexpected
     * produced by GuestFailureMapper, is reported as NotIgnored with the original error as cause.
     */
    private fun toUseCaseError(error: CustomError): ErrorResponse {
        return when (error) {
            is NoInternet -> ErrorResponse.NoInternet(error)
            else -> GuestError.NotIgnored(error)
        }
    }

    override fun checkGuest(guestId: Int): Single<Result<Boolean, ErrorResponse>> =
        checkGuests(listOf(guestId))

    private fun checkGuests(guestIdList: List<Int>): Single<Result<Boolean, ErrorResponse>> =
        repository.clearGuestsAssignments(guestIdList)
            .onErrorResumeNext(GuestFailureMapper)
            .map {
                when (it) {
                    is Success -> it
                    is Failure -> Failure(toUseCaseError(it.error))
                }
            }


    /**
     * For example, an exception thrown by the repository call becomes
     * Failure(Unexpected(exception)), which toUseCaseError then turns into GuestError.NotIgnored.
     */
    private object GuestFailureMapper : (Throwable) -> SingleSource<out Result<Boolean, CustomError>> {
        override fun invoke(exception: Throwable): SingleSource<out Result<Boolean, CustomError>> =
            Single.just<Result<Boolean, CustomError>>(
                Failure(Unexpected(exception = exception))
            )
    }

}
