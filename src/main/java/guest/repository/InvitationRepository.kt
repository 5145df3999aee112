package guest.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.domain.entities.common.UrlEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationInfoInput
import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationMessageInput
import net.wellavik.core.domain.guest.domain.entities.invitations.InvitationInfoEntity
import java.io.File

/**
 * No method takes an invitation id, so the target comes from the implementation's own context.
 * uploadInvitationImage takes a File and yields a UrlEntity. The updates report only a Boolean.
 */
interface InvitationRepository {
    /**
     * Upload a new or updated image to invitations
     */
    fun uploadInvitationImage(imageFile: File): Single<Result<UrlEntity, CustomError>>

    /**
     * Updates the content of an invitation message
     */
    fun updateInvitationMessage(input: InvitationMessageInput):
            Single<Result<Boolean, CustomError>>

    /**
     * Updates the information of an invitation
     */
    fun updateInvitationInfo(invitationInfoInput: InvitationInfoInput): Single<Result<Boolean, CustomError>>

    /**
     * Gets the invitation information
     */
    fun getInvitationInfo(): Single<Result<InvitationInfoEntity, CustomError>>
}
