/*
 * Event guests error type that carries the underlying throwable as cause.
 */
package app.event.guests

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class EventGuestsError : ErrorResponse() {
    class CauseError(override val cause: Throwable?) : EventGuestsError()
}
