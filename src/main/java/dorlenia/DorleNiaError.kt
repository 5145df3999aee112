/*
 * Error type for the table call, with a case wrapping an unexpected cause.
 */
package dorlenia

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class DorleNiaError : ErrorResponse() {
    class UnexpectedCauseError(override val cause: Throwable) : DorleNiaError()
}
