package net.wellavik.core.domain.guest.domain.entities.event

import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestEntity

/**
 * The guests of the list that are not invited to the event yet.
 */
data class EventGuestsNotAddedEntity(
    val eventId: Int,
    val guests: List<GuestEntity> = emptyList()
)
