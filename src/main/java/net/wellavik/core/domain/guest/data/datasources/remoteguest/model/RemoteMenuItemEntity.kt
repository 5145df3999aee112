package net.wellavik.core.domain.guest.data.datasources.remoteguest.model

/**
 * A menu of an event; guestCount is the number of the event's guests who chose it.
 */
data class RemoteMenuItemEntity(
    val id: Int,
    val title: String,
    val eventId: Int,
    val guestCount: Int
)
