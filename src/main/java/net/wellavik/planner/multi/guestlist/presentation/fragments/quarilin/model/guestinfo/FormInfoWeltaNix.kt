package net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.guestinfo

/** An event of the guest form, with its lists, menus and tables and what the guest has in it. */
data class FormInfoWeltaNix(
    val id: Int,
    val title: String? = null,
    var status: Int? = null,
    var isChecked: Boolean = false,
    val lists: List<Option> = emptyList(),
    val menus: List<Option> = emptyList(),
    val tables: List<Option> = emptyList(),
    var selectedList: SelectedList? = null,
    var selectedMenu: SelectedMenu? = null,
    var selectedTable: SelectedTable? = null
) {
    val hasLists: Boolean get() = lists.isNotEmpty()
    val hasMenus: Boolean get() = menus.isNotEmpty()
    val hasTables: Boolean get() = tables.isNotEmpty()

    data class Option(val id: Int, val title: String? = null, val name: String? = null)
    data class SelectedList(val id: Int?, val value: String)
    data class SelectedMenu(val id: Int?, val value: String)
    data class SelectedTable(val id: Int?, val value: String, val seats: Int, val shape: String)
}
