package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations

/**
 * A saved online invitation.
 */
data class RemoteInvitationTemplateEntity(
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
