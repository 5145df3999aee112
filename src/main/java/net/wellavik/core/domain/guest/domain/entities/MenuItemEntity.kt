package net.wellavik.core.domain.guest.domain.entities

/**
 * A menu of an event; guestCount is the number of the event's guests who chose it.
 */
data class MenuItemEntity(
    val id: Int,
    val title: String,
    val eventId: Int,
    val guestCount: Int
)
