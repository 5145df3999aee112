/*
 * Declares the one entry point for requesting a password reset by email, with failures typed as
 * ErrorResponse.
 */
package auth4

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface PasswordResetUseCase {
    fun requestPasswordReset(email: String): Single<Result<*, ErrorResponse>>
}
