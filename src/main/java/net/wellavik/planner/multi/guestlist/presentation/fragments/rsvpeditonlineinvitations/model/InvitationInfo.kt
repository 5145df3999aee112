package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model

import com.google.gson.annotations.SerializedName
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingInfo
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite

/**
 * The online-invitation editor as its screens read it: the invitation, the events it can be sent
 * for, the saved templates and the vendor category its location is searched in.
 */
data class InvitationInfo(
    val invitation: Invitation = Invitation(),
    val eventList: List<Event> = emptyList(),
    @SerializedName("templates")
    val templateList: List<InvitationTemplate> = emptyList(),
    val vendorCategory: VendorCategory = VendorCategory(),
) {
    data class Invitation(
        val id: Int? = null,
        val eventId: Int? = null,
        val title: String = "",
        val message: String = "",
        val coverUrl: String? = null,
        val weddingInfo: WeddingInfo = WeddingInfo("", "", null, WeddingWebsite()),
    )

    /** A saved invitation, kept field by field as it is served. */
    data class InvitationTemplate(
        val id: Int = 0,
        val title: String = "",
        val message: String = "",
        val coverUrl: String? = null,
        val userName: String = "",
        val partnerName: String = "",
        val eventId: Int? = null,
        val date: Long? = null,
        val location: String = "",
        val vendorId: String? = null,
    ) {
        /** The template's name in the template picker. */
        val name: String get() = title

        /** The invitation the template fills the editor with. */
        val invitation: Invitation
            get() = Invitation(id, eventId, title, message, coverUrl,
                WeddingInfo(userName, partnerName, date, WeddingWebsite(), location, vendorId))
    }

    data class Event(
        val id: Int = 0,
        val title: String = "",
    )

    data class VendorCategory(
        val id: Int? = null,
        val title: String = "",
    )
}
