/*
 * Wraps an underlying Throwable as the cause of a WeltaNix use-case ErrorResponse.
 */
package weltanix

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {
    class CauseError(override val cause: Throwable) : UseCaseError()
}
