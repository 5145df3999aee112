package guest.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.domain.entities.RequestFormEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationTemplateInput
import net.wellavik.core.domain.guest.domain.entities.inputs.WebsiteInfoInput
import net.wellavik.core.domain.guest.domain.entities.invitations.InvitationTemplateEntity
import net.wellavik.core.domain.guest.domain.entities.invitations.WeddingWebsiteEntity

/**
 * This interface mixes guest lookups, invitation templates, website creation and a preference
 * write. getEventGuests narrows the guests to one event, while getAllGuests takes no id; both
 * yield GuestEntity lists. Template create and update share InvitationTemplateInput, and update
 * adds templateId. savePreference receives only a preferences name and a key, with no value
 * parameter, and reports a Boolean.
 */
interface WeddingRepository {
    /**
     * Gets the list of guests of an specific event
     */
    fun getEventGuests(eventId: Int): Single<Result<List<GuestEntity>, CustomError>>

    /**
     * Updates an existent invitation template
     */
    fun updateInvitationTemplate(
        templateId: Int,
        input: InvitationTemplateInput
    ) : Single<Result<InvitationTemplateEntity, CustomError>>

    /**
     * Saves a key in the given preferences
     */
    fun savePreference(
        preferencesName: String,
        key: String
    ): Single<Result<Boolean, CustomError>>

    /**
     * Creates a new invitation template
     */
    fun createInvitationTemplate(input: InvitationTemplateInput):
            Single<Result<InvitationTemplateEntity, CustomError>>

    /**
     * Create an wedding website for a wedding couple
     */
    fun createWeddingWebsite(
        input: WebsiteInfoInput
    ): Single<Result<WeddingWebsiteEntity, CustomError>>

    /**
     * Gets the form to request the invitation template editor information
     */
    fun getRequestForm(): Single<Result<RequestFormEntity, CustomError>>

    /**
     * update email of an existent guest
     */
    fun updateGuestEmail(guestId: Int, email: String): Single<Result<Boolean, CustomError>>

    /**
     * Gets all guests of selected wedding couple
     */
    fun getAllGuests(): Single<Result<List<GuestEntity>, CustomError>>
}
