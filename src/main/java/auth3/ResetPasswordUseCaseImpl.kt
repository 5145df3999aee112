/*
 * Asks AuthRepository for a password reset and turns the repository's CustomError failures into
 * ErrorResponse values. The repository stream's errors are first caught and wrapped as
 * Failure(Unexpected), then go through the same mapping as ordinary failures. As a result, the
 * returned Single emits a Result rather than terminating with an error.
 */
package auth3

import auth.AuthRepository
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import io.reactivex.rxjava3.core.Single

internal class ResetPasswordUseCaseImpl(private val authRepository: AuthRepository) :
    ResetPasswordUseCase {
    override fun requestPasswordReset(email: String): Single<Result<Any, ErrorResponse>> {
        // onErrorReturn sits before map, so a caught stream error is also rewritten to an
        // ErrorResponse.
        return authRepository.requestPasswordReset(email)
            .onErrorReturn { it.toUnexpectedFailure() }
            .map {
                when (it) {
                    is Success -> it
                    is Failure -> Failure(it.error.toUseCaseError())
                }
            }
    }

    private fun Throwable.toUnexpectedFailure(): Result<Nothing, CustomError> =
        Failure(Unexpected(cause = this))

    /**
     * NoInternet keeps its own ErrorResponse case; every other CustomError becomes
     * ErrorResponse.Unexpected.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse =
        when (this) {
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
}
