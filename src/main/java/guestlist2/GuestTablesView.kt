/*
 * Contract for a guest-tables screen: exposes view state, a guest list that can be edited, loading
 * and empty displays, table groups, selection and table details.
 */
package guestlist2

import androidx.lifecycle.LiveData

import com.bravatec.android.lib.base.classes.ViewState

import guestlist.items.GuestListGroupItem

import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest

interface GuestTablesView {
    val viewState: LiveData<ViewState>

    val guests: List<Guest>
    fun removeGuest(guest: Guest)
    fun addGuest(guest: Guest)

    fun hideLoading()
    fun showEmptyState()
    fun showTables(tables: List<GuestListGroupItem>)
    fun clearSelection()
    val selectedTableId: Int?
    fun showTableDetails(tableId: Int)
}
