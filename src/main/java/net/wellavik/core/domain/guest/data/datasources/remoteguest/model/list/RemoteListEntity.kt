package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.list

/**
 * A list of guests inside an event.
 */
data class RemoteListEntity(
    val id: Int,
    val title: String,
    val eventId: Int,
    val guestCount: Int
)
