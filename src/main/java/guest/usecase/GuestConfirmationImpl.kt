/*
 * Confirms guests by asking the repository to resend their invitations, then maps repository
 * errors into this use case's error types. The single-id call wraps the id in a one-element list
 * and uses the list path.
 */
package guest.usecase

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success

import guest.repository.GuestRepository

import io.reactivex.rxjava3.core.Single

class GuestConfirmationImpl(
    private val guestRepository: GuestRepository
) : GuestConfirmation {

    override fun confirm(guestId: Int): Single<Result<Boolean, ErrorResponse>> =
        confirmAll(guestIdList = listOf(guestId))

    /**
     * Stream errors become a Failure through GuestUnexpectedMapper before map runs, so map only
     * sees Result values; a Success passes through unchanged.
     */
    override fun confirmAll(guestIdList: List<Int>): Single<Result<Boolean, ErrorResponse>> =
        guestRepository.resendInvitations(guestIdList)
            .onErrorResumeNext(GuestUnexpectedMapper)
            .map { result ->
                when (result) {
                    is Failure -> Failure(error = result.error.toUseCaseError())
                    is Success -> result
                }
            }

    /**
     * NoInternet keeps its own response type; any other error, Unexpected included, becomes
     * NotConfirmed.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse = when (this) {
        is NoInternet -> ErrorResponse.NoInternet(cause = this)
        else -> UseCaseError.NotConfirmed(cause = this)
    }

}
