/*
 * Implements GroupMembershipUseCase by running the repository's deleteGroup request for groupId
 * and reshaping its outcome into a Result whose errors are use-case errors. Stream errors are
 * turned into an Unexpected failure first, so the map step sees every outcome, and each failure
 * then passes through toUseCaseError.
 */
package app.guest2

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import guest.repository.GroupRepository
import io.reactivex.rxjava3.core.Single

internal class GroupMembershipChecker(private val guestGroupRepository: GroupRepository): GroupMembershipUseCase {
    override fun checkMembership(groupId: Int):  Single<Result<Boolean, ErrorResponse>> {
        // Success values pass through untouched; only failures are remapped.
        return guestGroupRepository.deleteGroup(groupId)
            // Stream errors become an Unexpected failure
            .onErrorResumeNext { Single.just(Failure(Unexpected(cause = it))) }
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> { Failure(result.error.toUseCaseError()) }
                }

            }
    }

    /**
     * NotFound and BadRequest both become GroupError.CauseError wrapping the original error.
     * NoInternet becomes ErrorResponse.NoInternet. Everything else goes to
     * ErrorResponse.Unexpected, including the Unexpected built from a stream error, so that
     * throwable ends up nested two levels deep.
     */
    private fun CustomError.toUseCaseError() =
        when (this) {
            is NotFound, is BadRequest -> {
                GroupError.CauseError(cause = this)
            }
            is NoInternet -> {
                ErrorResponse.NoInternet(cause = this)
            }
            else -> {
                ErrorResponse.Unexpected(cause = this)
            }
        }
}
