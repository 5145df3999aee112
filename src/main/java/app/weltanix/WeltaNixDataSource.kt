/*
 * Runs the repository's deleteMenu call for one event and menu and reports its Boolean outcome as
 * a Result in a Single. ErrorToFailure turns stream errors into an Unexpected failure.
 * toUseCaseError then maps each CustomError onto an ErrorResponse kind, while Success values pass
 * through unchanged.
 */
package app.weltanix

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import guest.repository.EventRepository
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

class WeltaNixDataSource(private val weltaNixRepository: EventRepository) : WeltaNixSource {
    /**
     * The repository call takes menuId before eventId, the reverse of this method's parameters.
     * The when needs no else because, as an expression, it must already cover every Result case
     * with Success and Failure.
     */
    override fun checkMenuAccess(eventId: Int, menuId: Int): Single<Result<Boolean, ErrorResponse>> {
        // Stream errors resume as an Unexpected failure before the error is mapped
        return weltaNixRepository.deleteMenu(menuId, eventId).onErrorResumeNext(ErrorToFailure).map { result ->
            when (result) {
                is Success -> result
                is Failure -> Failure(toUseCaseError(result.error))
            }
        }
    }

    /**
     * NotFound and BadRequest become WeltaNixThrowableError; any unlisted CustomError, including
     * the Unexpected from ErrorToFailure, becomes ErrorResponse.Unexpected.
     */
    private fun toUseCaseError(e: CustomError): ErrorResponse =
        when (e) {
            is NotFound -> WeltaNixError.WeltaNixThrowableError(e)
            is BadRequest -> WeltaNixError.WeltaNixThrowableError(e)
            is NoInternet -> ErrorResponse.NoInternet(e)
            else -> ErrorResponse.Unexpected(e)
        }

    /**
     * Typed to Boolean results, so it can only resume Boolean streams like deleteMenu's here.
     */
    private object ErrorToFailure :
        ((Throwable) -> SingleSource<out Result<Boolean, CustomError>>) {
        override fun invoke(error: Throwable): SingleSource<out Result<Boolean, CustomError>> {
            return Single.just(Failure(Unexpected(cause = error)))
        }
    }
}
