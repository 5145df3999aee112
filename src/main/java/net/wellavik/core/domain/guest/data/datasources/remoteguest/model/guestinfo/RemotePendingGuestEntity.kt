package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo

/**
 * Guests whose RSVP is still pending.
 */
data class RemotePendingGuestEntity(
    val total: Int,
    val guests: List<RemoteGuestEntity> = emptyList()
)
