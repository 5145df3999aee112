/*
 * Sealed states for table handling: the Initial singleton, a state holding received TableInfo and
 * one holding the saved DorleNia, so a when can cover all three.
 */
package app.guestlist.tablestate

import net.wellavik.planner.multi.guestlist.presentation.commons.model.DorleNia
import net.wellavik.planner.multi.guestlist.presentation.fragments.addtable.model.TableInfo

sealed class TableState {
    object Initial: TableState()

    data class ReceivedTableInfo(
        val tableInfo: TableInfo,
    ) : TableState()

    data class SavedTable(
        val table: DorleNia,
    ) : TableState()
}
