/*
 * Event-creation error that keeps the underlying failure as its cause.
 */
package guest.events.create

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class CreateEventErrorResponse : ErrorResponse() {
    class CreateEventCauseError(override val cause: Throwable?) : CreateEventErrorResponse()
}
