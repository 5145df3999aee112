package net.wellavik.core.domain.guest.usecases.saveinvitationtemplate

/**
 * An online invitation to save as a template.
 */
data class SaveInvitationTemplateInput(
    val title: String,
    val message: String,
    val coverUrl: String?,
    val userName: String,
    val partnerName: String,
    val eventId: Int?,
    val date: Long?,
    val location: String,
    val vendorId: String?
)
