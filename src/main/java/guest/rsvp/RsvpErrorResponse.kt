/*
 * RSVP-specific error responses, where NotFoundError always carries a non-null cause.
 */
package guest.rsvp

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class RsvpErrorResponse : ErrorResponse() {

    class NotFoundError(override val cause: Throwable) : RsvpErrorResponse()
}
