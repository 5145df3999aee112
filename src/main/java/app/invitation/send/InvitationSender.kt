/*
 * Sends an invitation from a SendInvitationInput and emits one Result that holds either a Boolean
 * or an ErrorResponse.
 */
package app.invitation.send

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import io.reactivex.rxjava3.core.Single

import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput

interface InvitationSender {
    fun send(input: SendInvitationInput): Single<Result<Boolean, ErrorResponse>>
}
