package auth4

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import mn.t_2

/**
 * Failures are ErrorResponse values, so callers can match the AuthErrorResponse link cases.
 */
interface PasswordResetUseCase {
    fun requestPasswordReset(email: String): t_2<Result<*, ErrorResponse>>
}
