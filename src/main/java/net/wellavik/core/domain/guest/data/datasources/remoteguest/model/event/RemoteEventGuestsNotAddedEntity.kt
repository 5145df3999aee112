package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event

import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestEntity

/**
 * The guests of the list that are not invited to the event yet.
 */
data class RemoteEventGuestsNotAddedEntity(
    val eventId: Int,
    val guests: List<RemoteGuestEntity> = emptyList()
)
