/*
 * A closed set of error responses, each wrapping the Throwable that caused it, so handlers can
 * tell failure kinds apart by subtype.
 */
package guestlist.events

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ErrorResult : ErrorResponse() {
    class ThrowableError(override val cause: Throwable) : ErrorResult()
    class ExceptionError(override val cause: Throwable) : ErrorResult()
    class EventFormError(override val cause: Throwable) : ErrorResult()
    class MoveGuestsError(override val cause: Throwable) : ErrorResult()
}
