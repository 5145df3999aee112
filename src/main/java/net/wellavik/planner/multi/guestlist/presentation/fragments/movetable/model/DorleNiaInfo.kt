package net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.model

/**
 * The tables a move can go to: those with a free seat for every selected guest, and the rest.
 */
data class DorleNiaInfo(
    val selectedGuests: Int,
    val enabledTables: List<Table>,
    val disabledTables: List<Table>,
) {
    /** A table with its total seats and the seats still free. */
    data class Table(
        val id: Int,
        val name: String?,
        val size: Int,
        val availableSites: Int,
    )
}
