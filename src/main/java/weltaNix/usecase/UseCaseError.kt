package weltanix.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {
    /**
     * Wraps a repository error so callers can read it back through cause.
     */
    class Cause(override val cause: Throwable) : UseCaseError()
}
