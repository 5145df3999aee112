/*
 * Converts the input to an InvitationMessageInput through Converter and passes it to the
 * invitation repository's updateInvitationMessage. The result is then rewrapped: a success keeps
 * its Boolean, and a failure has its error mapped by toUseCaseError.
 */
package invitation

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import app.guest.rsvp.UseCaseError
import guest.repository.InvitationRepository
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationMessageInput
import net.wellavik.core.domain.guest.usecases.sendinvitationmessage.SendInvitationMessageInput

/**
 * Sends the message through the invitation repository. Bad request and not found become NotFound,
 * a missing connection stays NoInternet and any other failure is a send failure.
 */
class SendInvitationMessageUseCaseImpl(
    private val invitationRepository: InvitationRepository,
) : SendInvitationMessageUseCase, Converter {

    override fun invoke(input: SendInvitationMessageInput): Single<Result<Boolean, ErrorResponse>> =
        invitationRepository.updateInvitationMessage(convert(input, InvitationMessageInput::class))
            .map<Result<Boolean, ErrorResponse>> {
                // The when has no else branch, so it compiles only while Success and Failure are
                // the only result types. Any other subtype would need a branch here.
                when (it) {
                    is Success -> Success(it.value)
                    is Failure -> Failure(it.error.toUseCaseError())
                }
            }

    /**
     * Each mapped error keeps the repository's error as its cause. For example, any CustomError
     * other than BadRequest, NotFound or NoInternet becomes a SendInvitationFailure wrapping it.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse = when (this) {
        is BadRequest, is NotFound -> UseCaseError.NotFound(cause = this)
        is NoInternet -> ErrorResponse.NoInternet(cause = this)
        else -> SendInvitationError.SendInvitationFailure(this)
    }
}
