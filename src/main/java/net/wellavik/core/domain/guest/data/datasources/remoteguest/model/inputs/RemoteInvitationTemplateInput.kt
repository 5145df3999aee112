package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs

/**
 * An online invitation to save as a template.
 */
data class RemoteInvitationTemplateInput(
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
