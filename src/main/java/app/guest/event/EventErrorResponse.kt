/*
 * Defines the event error type that carries a throwable as its cause.
 */
package app.guest.event

import com.bravatec.android.lib.base.classes.ErrorResponse

internal sealed class EventErrorResponse : ErrorResponse() {
    internal class EventCauseError(override val cause: Throwable) : EventErrorResponse()
}
