package net.wellavik.core.domain.guest.domain.entities.inputs

/**
 * A message to the chosen guests, with the website or the public RSVP link.
 */
data class InvitationMessageInput(
    val message: String,
    val guestIds: List<Int> = emptyList(),
    val weddingWebsite: Boolean,
    val publicUrl: Boolean
)
