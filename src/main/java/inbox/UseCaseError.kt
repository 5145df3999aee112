/*
 * Carries any Throwable as the cause of an inbox-level ErrorResponse.
 */
package inbox

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {
    class WrappedError(
        override val cause: Throwable
    ) : UseCaseError()
}
