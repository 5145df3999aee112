/*
 * Three errors that BifEditDialog treats as final: it dismisses and calls its error callback
 * instead of offering a retry.
 */
package bif.form

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class BifError : ErrorResponse() {
    class CancelledError(override val cause: Throwable? = null) : BifError()
    class FailedError(override val cause: Throwable? = null) : BifError()
    class TimeoutError(override val cause: Throwable? = null) : BifError()
}
