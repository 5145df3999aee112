package net.wellavik.core.domain.guest.domain.entities.table

import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestEntity

/**
 * A table (null for a new one), the table types on offer and the event's guests.
 */
data class TableResponseEntity(
    val table: TableEntity? = null,
    val types: List<String> = emptyList(),
    val guests: List<GuestEntity> = emptyList()
)
