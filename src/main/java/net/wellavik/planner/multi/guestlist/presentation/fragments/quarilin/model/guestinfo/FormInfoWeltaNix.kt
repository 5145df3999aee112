package net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.guestinfo

import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest

/** An event of the guest form: whether it tracks lists, menus and tables, and what the guest has in it. */
data class FormInfoWeltaNix(
    val id: Int,
    val title: String = "",
    var status: Guest.Status? = null,
    var isChecked: Boolean = false,
    val hasLists: Boolean = false,
    val hasMenus: Boolean = false,
    val hasTables: Boolean = false,
    var selectedList: SelectedList? = null,
    var selectedMenu: SelectedMenu? = null,
    var selectedTable: SelectedTable? = null
) {
    data class SelectedList(val id: Int?, val title: String)
    data class SelectedMenu(val id: Int?, val title: String)
    data class SelectedTable(val id: Int?, val name: String, val seats: Int, val shape: String)
}
