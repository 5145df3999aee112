/*
 * Declares the errors that a failed invitation send can report, each able to hold a cause.
 */
package app.invitation.send

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class InvitationSendError : ErrorResponse() {
    internal data class NotSent(override val cause: Throwable? = null) : InvitationSendError()
}
