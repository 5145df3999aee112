/*
 * Invitation-template error whose cause defaults to null when no underlying failure is given.
 */
package guest.invitations.template

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class InvitationTemplateErrorResponse : ErrorResponse() {
    data class NotSaved(override val cause: Throwable? = null) : InvitationTemplateErrorResponse()
}
