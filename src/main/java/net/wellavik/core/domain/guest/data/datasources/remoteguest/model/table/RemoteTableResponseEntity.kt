package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table

import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestEntity

/**
 * A table (null for a new one), the table types on offer and the event's guests.
 */
data class RemoteTableResponseEntity(
    val table: RemoteTableEntity? = null,
    val types: List<String> = emptyList(),
    val guests: List<RemoteGuestEntity> = emptyList()
)
