package net.wellavik.core.domain.guest.domain.entities.invitations

/**
 * The online-invitation editor: the current invitation, the events, the saved templates and the
 * vendor category of its place.
 */
data class InvitationInfoEntity(
    val invitation: Invitation? = null,
    val eventList: List<Event> = emptyList(),
    val templates: List<InvitationTemplateEntity> = emptyList(),
    val vendorCategory: VendorCategory? = null
) {
    /** The vendor category the invitation's place is searched in. */
    data class VendorCategory(val id: Int? = null, val title: String = "")

    data class Invitation(
        val id: Int? = null,
        val eventId: Int? = null,
        val title: String,
        val message: String,
        val coverUrl: String? = null,
        val weddingInfo: WeddingInfo
    )
    data class WeddingInfo(
        val userName: String,
        val partnerName: String,
        val location: String,
        val vendorId: String? = null,
        val date: Long? = null,
        val website: Website? = null
    )
    data class Website(
        val couplePath: String? = null,
        val url: String? = null
    )
    data class Event(
        val id: Int,
        val title: String
    )
}
