/*
 * Unlinks guests from a parent guest by passing the ids to the repository's linkRelatedGuests call
 * and reshaping its outcome. Failures, whether emitted as a Failure or thrown on the stream, reach
 * callers as a Failure. Connectivity failures keep a NoInternet type and every other failure
 * becomes NotUnlinked.
 */
package app.guest.unlink

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import guest.repository.GuestRepository
import io.reactivex.rxjava3.core.Single

class GuestUnlinkUseCaseImpl(private val guestRepository: GuestRepository) : GuestUnlinkUseCase,
    Converter {

    override fun unlink(
        relatedGuestId: Int,
        parentGuestId: Int
    ): Single<Result<Boolean, ErrorResponse>> {
        // Wraps the single id in a one-element list so both entry points share one repository
        // path.
        return unlinkGuests(listOf(relatedGuestId), parentGuestId)
    }

    fun unlinkGuests(
        relatedGuestIdList: List<Int>,
        parentGuestId: Int
    ): Single<Result<Boolean, ErrorResponse>> {
        return guestRepository.linkRelatedGuests(relatedGuestIdList, parentGuestId)
            // Stream errors become an Unexpected failure instead of an error signal
            .onErrorResumeNext { exception: Throwable ->
                Single.just(Failure(Unexpected(cause = exception)))
            }
            .map { result ->
                when (result) {
                    is Failure -> Failure(result.error.toUseCaseError())
                    is Success -> result
                }
            }
    }

    /**
     * Any CustomError other than NoInternet, including the Unexpected built from a thrown
     * exception, maps to NotUnlinked with the original error as cause.
     */
    private fun CustomError.toUseCaseError() =
        when (this) {
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> UnlinkError.NotUnlinked(this)
        }
}
