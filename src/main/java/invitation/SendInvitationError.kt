package invitation

import com.bravatec.android.lib.base.classes.ErrorResponse

/** Failures of sending an invitation message. */
sealed class SendInvitationError : ErrorResponse() {
    data class SendInvitationFailure(override val cause: Throwable? = null) : SendInvitationError()
}
