/*
 * Defines errors specific to this use case, each wrapping an underlying cause.
 */
package domain.guest

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {
    class CauseError(override val cause: Throwable) : UseCaseError()
}
