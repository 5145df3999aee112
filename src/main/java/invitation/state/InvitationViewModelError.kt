package invitation.state

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Failures the invitation screens show: the invitations could not be sent.
 */
sealed class InvitationViewModelError : ErrorResponse() {
    class InvitationsNotSent(override val cause: Throwable? = null) : InvitationViewModelError()
}
