/*
 * Holds guest-specific errors; NotFound wraps a repository NotFound, cause optional.
 */
package guest.rsvp.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse

internal sealed class GuestRsvpError : ErrorResponse() {

    data class NotFound(override val cause: Throwable? = null) : GuestRsvpError()
}
