/*
 * Sealed seating error type, with one case that wraps the underlying cause.
 */
package seating

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class SeatingError : ErrorResponse() {
    class CauseError(override val cause: Throwable) : SeatingError()
}
