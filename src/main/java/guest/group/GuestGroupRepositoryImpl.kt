/*
 * Adds guests to a group by delegating to GuestRepository and translating its CustomError failures
 * into ErrorResponse types. Stream errors are first turned into a Failure wrapping Unexpected, so
 * they pass through the same error mapping as ordinary failures.
 */
package guest.group

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import guest.repository.GuestRepository
import io.reactivex.rxjava3.core.Single

class GuestGroupRepositoryImpl(private val guestRepository: GuestRepository) : GuestGroupRepository {

    override fun addGuestsToGroup(
        guestIdList: List<Int>,
        groupId: Int
    ): Single<Result<Boolean, ErrorResponse>> {
        // onErrorResumeNext sits before map, so a thrown error becomes Failure(Unexpected) and
        // ends as ErrorResponse.Unexpected instead of an error signal.
        return guestRepository
            .assignGuestsToGroup(guestIdList, groupId)
            .onErrorResumeNext { Single.just(Failure(Unexpected(cause = it))) }
            .map {
                when (it) {
                    is Success -> {
                        it
                    }
                    is Failure -> {
                        Failure(it.error.toUseCaseError())
                    }
                }
            }
    }

    /**
     * NotFound and BadRequest become GroupCauseError, NoInternet becomes ErrorResponse.NoInternet,
     * and any other CustomError falls back to ErrorResponse.Unexpected, each wrapping the
     * original.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse {
        return if (this is NotFound || this is BadRequest) GuestGroupError.GroupCauseError(this)
        else if (this is NoInternet) ErrorResponse.NoInternet(this)
        else ErrorResponse.Unexpected(this)
    }
}
