package net.wellavik.core.domain.guest.usecases.sendinvitationmessage

/**
 * A message to the chosen guests, with the website or the public RSVP link.
 */
data class SendInvitationMessageInput(
    val message: String,
    val guestIds: List<Int>,
    val weddingWebsite: Boolean,
    val publicUrl: Boolean
)
