/*
 * Bundles the event id, each guest's selection flag and optional table id, and the DorleNia list
 * for a table assignment.
 */
package guestlist.model

import net.wellavik.planner.multi.guestlist.presentation.commons.model.DorleNia

class AssignTablesParams(
    val eventId: Int,
    val guestList: List<GuestEntry>,
    val tableList: List<DorleNia>
) {
    class GuestEntry(
        val id: Int,
        val tableId: Int?,
        val selected: Boolean
    )
}
