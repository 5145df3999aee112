package net.wellavik.core.domain.guest.domain.entities.table

/**
 * A table of an event's seating chart.
 */
data class TableEntity(
    val id: Int,
    val name: String,
    val type: String,
    val size: Int,
    val customType: Int? = null,
    val eventId: Int,
    val guestIds: List<Int> = emptyList()
)
