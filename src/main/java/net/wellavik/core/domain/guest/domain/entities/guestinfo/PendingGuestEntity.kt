package net.wellavik.core.domain.guest.domain.entities.guestinfo

/**
 * Guests whose RSVP is still pending.
 */
data class PendingGuestEntity(
    val total: Int,
    val guests: List<GuestEntity> = emptyList()
)
