package weltanix.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {
    /**
     * Wraps a repository error so callers can read it back through getCause.
     */
    class Cause(private val cause: Throwable) : UseCaseError() {
        override fun getCause() = cause
    }
}
