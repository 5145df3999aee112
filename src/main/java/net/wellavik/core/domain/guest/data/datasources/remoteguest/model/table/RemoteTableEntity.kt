package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table

/**
 * A table of an event's seating chart.
 */
data class RemoteTableEntity(
    val id: Int,
    val name: String,
    val type: String,
    val size: Int,
    val customType: Int? = null,
    val eventId: Int,
    val guestIds: List<Int> = emptyList()
)
