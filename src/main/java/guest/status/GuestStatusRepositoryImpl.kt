/*
 * Checks guests by passing their ids to the guest repository's deleteGuests call; checkGuest just
 * wraps one id in a list. If the stream throws, the error first becomes a Failure(Unexpected)
 * value. Every Failure of any kind is then wrapped as GuestUseCaseError.CauseError, so callers get
 * a Result instead of an error signal.
 */
package guest.status

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected

import guest.repository.GuestRepository

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

class GuestStatusRepositoryImpl(
    private val guestRepository: GuestRepository,
) : GuestStatusSource {

    override fun checkGuest(guestId: Int): Single<Result<Boolean, ErrorResponse>> =
        checkGuests(listOf(guestId))

    /**
     * For example, a thrown error X becomes Failure(Unexpected(X)) and then
     * Failure(CauseError(Unexpected(X))); a Success passes through unchanged.
     */
    override fun checkGuests(guestIdList: List<Int>): Single<Result<Boolean, ErrorResponse>> =
        guestRepository.deleteGuests(guestIdList)
            .onErrorResumeNext(UnexpectedErrorMapper)
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(result.error.toUseCaseError())
                }
            }

    /**
     * Keeps the original CustomError as the cause.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse = GuestUseCaseError.CauseError(this)

    companion object {
        // Turns any upstream error into an Unexpected failure
        private object UnexpectedErrorMapper :
            (Throwable) -> SingleSource<Result<Boolean, CustomError>> {
            override fun invoke(
                error: Throwable,
            ): SingleSource<Result<Boolean, CustomError>> = Single.just(
                Failure(Unexpected(cause = error)),
            )
        }
    }
}
