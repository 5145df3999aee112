package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs

/**
 * A message to the chosen guests, with the website or the public RSVP link.
 */
data class RemoteInvitationMessageInput(
    val message: String,
    val guestIds: List<Int> = emptyList(),
    val weddingWebsite: Boolean,
    val publicUrl: Boolean
)
