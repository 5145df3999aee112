/*
 * Declares a password-reset request that answers with one Result of Any or ErrorResponse.
 */
package auth3

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface ResetPasswordUseCase {
    fun requestPasswordReset(email: String): Single<Result<Any, ErrorResponse>>
}
