/*
 * Sealed RSVP error type, with one case that wraps the underlying cause.
 */
package rsvp

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class RsvpError : ErrorResponse() {
    class CauseError(override val cause: Throwable) : RsvpError()
}
