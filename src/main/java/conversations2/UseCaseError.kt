/*
 * Error cases of the use case layer; ThrowableError carries another error as its cause.
 */
package conversations2

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {
    class ThrowableError(override val cause: Throwable) : UseCaseError()
}
