package invitation

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.usecases.sendinvitationmessage.SendInvitationMessageInput

/** Sends the couple's RSVP request message to the chosen guests. */
interface SendInvitationMessageUseCase {
    operator fun invoke(input: SendInvitationMessageInput): Single<Result<Boolean, ErrorResponse>>
}
