/*
 * Requests a password reset by calling the repository's email availability check and then
 * translating any CustomError into a use-case ErrorResponse. A stream error is first turned into
 * an Unexpected failure, so it passes through the same translation and the Single does not emit an
 * error. Successful results pass through unchanged.
 */
package auth4

import auth.AuthRepository
import auth4.AuthErrorResponse.ExpiredLinkError
import auth4.AuthErrorResponse.GenericBadRequestError
import auth4.AuthErrorResponse.InvalidLinkError
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import io.reactivex.rxjava3.core.Single

class PasswordResetUseCaseImpl(
    private val authRepository: AuthRepository
) : PasswordResetUseCase {

    override fun requestPasswordReset(email: String): Single<Result<*, ErrorResponse>> =
        authRepository.checkEmailAvailability(email)
            .onErrorReturn { unexpectedFailure(it) }
            .map { result ->
                when (result) {
                    is Failure -> Failure(result.error.toUseCaseError())
                    is Success -> result
                }
            }

    private fun unexpectedFailure(exception: Throwable): Result<Nothing, CustomError> {
        val unexpected = Unexpected(exception = exception)
        return Failure(unexpected)
    }

    // Bad-request references 20591 and 20592 identify invalid and expired links
    private fun CustomError.toUseCaseError() = when (this) {
        is BadRequest -> when (code) {
            20591 -> InvalidLinkError(cause = this)
            20592 -> ExpiredLinkError(cause = this)
            else -> GenericBadRequestError(cause = this)
        }
        is NoInternet -> ErrorResponse.NoInternet(cause = this)
        else -> ErrorResponse.Unexpected(cause = this)
    }
}
