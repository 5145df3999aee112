/*
 * Describes how a dropdown opens: as a bottom sheet, dialog or full-screen list of DropDownItem
 * entries with a selection callback, as a date picker, or as a custom click handler.
 */
package com.bravatec.android.lib.design_system.views.gpdropdown

import com.bravatec.android.lib.design_system.views.gpdropdown.model.DropDownItem

sealed class GPDropDownMode {
    class BottomSheet(
        val title: String? = null,
        val selectedItemId: String? = null,
        val items: List<DropDownItem>,
        val onItemSelected: (item: DropDownItem) -> Unit
    ) : GPDropDownMode()

    class Dialog(
        val selectedItemId: String? = null,
        val items: List<DropDownItem>,
        val onItemSelected: (item: DropDownItem) -> Unit
    ) : GPDropDownMode()

    /**
     * Unlike the other modes' selection fields, selectedDate is mutable, and its callback may be
     * null.
     */
    class Date(val format: Int, var selectedDate: Long? = null, val onDateSelected: ((date: Long) -> Unit)?) : GPDropDownMode()

    class FullScreen(
        val title: String? = null,
        val selectedItemId: String? = null,
        val actionText: String,
        val items: List<DropDownItem>,
        val onItemSelected: (item: DropDownItem) -> Unit
    ) : GPDropDownMode()

    class Custom(val onClick: () -> Unit) : GPDropDownMode()
}
