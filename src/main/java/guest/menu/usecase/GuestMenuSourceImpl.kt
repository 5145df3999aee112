/*
 * Assigns guests to a menu through the repository and translates its errors into use case errors.
 * A stream error is first wrapped as an Unexpected failure. Every Failure then passes through
 * toUseCaseError, while a Success, Boolean included, is returned as it is.
 */
package guest.menu.usecase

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

class GuestMenuSourceImpl(
    private val guestRepository: GuestRepository
) : GuestMenuSource {
    override fun assignGuestsToMenu(
        guestIdList: List<Int>,
        menuId: Int,
        eventId: Int
    ): Single<Result<Boolean, ErrorResponse>> =
        guestRepository.assignGuestsToMenu(guestIdList, menuId, eventId)
            // A stream error becomes an unexpected failure result
            .onErrorResumeNext { exception ->
                Single.just<Result<Boolean, CustomError>>(Failure(Unexpected(cause = exception)))
            }
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(toUseCaseError(result.error))
                }
            }

    /**
     * A BadRequest from the repository is read as the guests not being moved; NoInternet is kept,
     * and any other error becomes unexpected.
     */
    fun toUseCaseError(customError: CustomError) =
        when (customError) {
            is BadRequest -> MenuError.NotMovedError(customError)
            is NoInternet -> ErrorResponse.NoInternet(customError)
            else -> ErrorResponse.Unexpected(customError)
        }
}
