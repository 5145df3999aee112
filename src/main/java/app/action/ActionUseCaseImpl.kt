/*
 * Runs an action through the repository and converts its outcome into the Result type the use case
 * exposes. A stream error first becomes a Failure holding Unexpected, then the map step rewraps
 * every Failure as ErrorResponse.Unexpected, so callers only ever see Success or that single error
 * kind.
 */
package app.action

import app.actions.ActionRepository
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import io.reactivex.rxjava3.core.Single

internal class ActionUseCaseImpl(private val repository: ActionRepository) :
    ActionUseCase {

    override fun performAction(action: String): Single<Result<Boolean, ErrorResponse>> =
        this.repository.performAction(action).onErrorResumeNext(ErrorToFailureMapper).map(ResultToErrorResponseMapper)

    private object ErrorToFailureMapper :
        (Throwable) -> Single<Result<Boolean, CustomError>> {
        // Emits a value instead of the error, so the following map step also handles errors thrown
        // by the repository.
        override fun invoke(error: Throwable) =
            Single.just<Result<Boolean, CustomError>>(Failure(Unexpected(cause = error)))
    }

    private object ResultToErrorResponseMapper :
        (Result<Boolean, CustomError>) -> Result<Boolean, ErrorResponse> {
        /**
         * Every CustomError, such as BadRequest, ends up as ErrorResponse.Unexpected; the cast
         * requires each CustomError to be a Throwable.
         */
        override fun invoke(result: Result<Boolean, CustomError>) = when (result) {
            is Success -> result
            is Failure -> Failure(
                ErrorResponse.Unexpected(cause = result.error as Throwable)
            )
        }
    }
}
