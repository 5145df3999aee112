/*
 * Contract for a move-to-table screen: choose or clear a target table, start the move, observe
 * resulting states, and read seat availability.
 */
package app.guestlist.movetable2

import app.rx.Disposer
import com.bravatec.android.lib.base.classes.ViewState
import io.reactivex.rxjava3.core.Observable
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.model.DorleNiaInfo

interface MoveTableView : Disposer {
    fun clearSelection()
    fun getViewState(): Observable<ViewState>
    fun selectTable(tableId: Int)
    fun moveGuestToTable()
    fun getTableInfo(): DorleNiaInfo
}
