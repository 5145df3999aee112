package net.wellavik.core.domain.guest.domain.entities.list

/**
 * A list of guests inside an event.
 */
data class ListEntity(
    val id: Int,
    val title: String,
    val eventId: Int,
    val guestCount: Int
)
