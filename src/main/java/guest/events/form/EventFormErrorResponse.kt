/*
 * Event-form error that keeps the underlying failure as its cause.
 */
package guest.events.form

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class EventFormErrorResponse : ErrorResponse() {
    class EventFormCauseError(override val cause: Throwable?) : EventFormErrorResponse()
}
