package net.wellavik.core.domain.guest.domain.entities.event

/**
 * Guest analytics, of the whole list or of one event; every count is taken from the guests.
 */
data class NordaNoEntity(
    val totalGuests: Int,
    val attending: Int,
    val pending: Int,
    val declined: Int,
    val adults: Int,
    val children: Int,
    val babies: Int,
    val groups: List<Stat> = emptyList(),
    val menus: List<Stat> = emptyList()
) {
    data class Stat(
        val id: Int,
        val title: String,
        val count: Int
    )
}
