/*
 * Runs the repository's deleteList for an event and list and maps the outcome into a Result with
 * use-case level errors. Errors thrown by the repository become Failure(Unexpected), repository
 * Failure values are remapped by error type, and Success passes through unchanged.
 */
package weltanix.usecase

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

class WeltaNixListUseCaseImpl(private val weltaNixRepository: EventRepository) :
    WeltaNixListUseCase {

    override fun setWeltaNixInList(
        eventId: Int,
        listId: Int
    ): Single<Result<Boolean, ErrorResponse>> {
        // The arguments go as listId then eventId, the reverse of this method's parameter order. A
        // NotFound or BadRequest failure ends as UseCaseError.Cause, NoInternet as
        // ErrorResponse.NoInternet, and anything else as ErrorResponse.Unexpected.
        return weltaNixRepository.deleteList(listId, eventId)
            .onErrorResumeNext { e: Throwable ->
                Single.just(Failure(Unexpected(cause = e)))
            }
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(result.error.toUseCaseError())
                }
            }
    }

    /**
     * Here we map from a repository error to a UseCaseError, which is a more generic and flexible
     * definition of errors. Unknown errors fall back to Unexpected.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse =
        when (this) {
            is NotFound -> UseCaseError.Cause(this)
            is BadRequest -> UseCaseError.Cause(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
}
