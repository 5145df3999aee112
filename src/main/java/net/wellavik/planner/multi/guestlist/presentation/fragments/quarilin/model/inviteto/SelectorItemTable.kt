package net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.inviteto

import inputform.InputFormItem
import resources.ViewTypes

/** A table in the guest form's table picker: a selection row that also knows the table's size and type. */
class SelectorItemTable(
    id: Int,
    name: String?,
    isSelected: Boolean = false,
    val size: Int = 0,
    val type: String? = null,
) : InputFormItem(ViewTypes.ITEM, id, name, isSelected)
