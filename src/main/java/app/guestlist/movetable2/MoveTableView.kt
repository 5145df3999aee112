package app.guestlist.movetable2

import base.Disposer
import com.bravatec.android.lib.base.classes.ViewState
import mn.n_2
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.model.DorleNiaInfo

/**
 * selectTable must come before moveGuestToTable; clearSelection removes the choice so the move
 * fails.
 */
interface MoveTableView : Disposer {
    fun clearSelection()
    fun getViewState(): n_2<ViewState>
    fun selectTable(tableId: Int)
    fun moveGuestToTable()
    fun getTableInfo(): DorleNiaInfo
}
