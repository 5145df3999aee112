/*
 * Sends an invitation by converting the input to an InvitationInfoInput and passing it to the
 * repository's update call. An error thrown by that Single becomes a Failure holding Unexpected.
 * Every Failure's CustomError is then mapped to an ErrorResponse: NoInternet stays NoInternet, and
 * anything else becomes NotSent.
 */
package app.invitation.send

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter

import io.reactivex.rxjava3.core.Single

import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationInfoInput
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput

import guest.repository.InvitationRepository

internal class InvitationSenderImpl(
    private val invitationRepository: InvitationRepository
) : InvitationSender, Converter {

    /**
     * The unchecked cast passes a Success through as it is, while a Failure is rebuilt with its
     * error mapped.
     */
    @Suppress("UNCHECKED_CAST")
    override fun send(input: SendInvitationInput): Single<Result<Boolean, ErrorResponse>> =
        invitationRepository
            .updateInvitationInfo(invitationInfoInput = convert(input, InvitationInfoInput::class))
            .onErrorResumeNext(UnexpectedErrorMapper::invoke)
            .map { result ->
                when (result) {
                    is Failure -> Failure(result.error.toUseCaseError())
                    is Success -> result as Result<Boolean, ErrorResponse>
                }
            }

    /**
     * The source error is kept as the cause, so a later reader can still see what failed.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse =
        when (this) {
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> InvitationSendError.NotSent(cause = this)
        }
}
