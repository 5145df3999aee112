package net.wellavik.core.domain.guest.domain.entities.invitations

/**
 * A saved online invitation.
 */
data class InvitationTemplateEntity(
    val id: Int,
    val title: String,
    val message: String,
    val coverUrl: String? = null,
    val userName: String,
    val partnerName: String,
    val eventId: Int? = null,
    val date: Long? = null,
    val location: String,
    val vendorId: String? = null
)
