package net.wellavik.planner.multi.guestlist.presentation.fragments.addtable.model

import androidx.annotation.DrawableRes
import net.wellavik.planner.multi.guestlist.presentation.commons.model.DorleNia
import resources.R

/**
 * One table shape on offer in the table form: its icon, the seats it allows and the seats it
 * starts with. Only one item of a list is selected at a time.
 */
data class TableItem(
    val type: DorleNia.Type,
    @DrawableRes val icon: Int?,
    val minSize: Int,
    val maxSize: Int,
    val size: Int,
    var isSelected: Boolean = false,
) {
    companion object {
        /** The item of a served table shape; a generic table is named rather than sized. */
        fun of(type: DorleNia.Type): TableItem = when (type) {
            DorleNia.Type.ROUND -> TableItem(type, R.drawable.ic_table_round, 1, 12, 8)
            DorleNia.Type.RECTANGULAR -> TableItem(type, R.drawable.ic_table_rectangular, 1, 20, 10)
            DorleNia.Type.IMPERIAL -> TableItem(type, R.drawable.ic_table_imperial, 1, 40, 20)
            DorleNia.Type.GENERIC -> TableItem(type, R.drawable.ic_table_generic, 0, 0, 0)
        }
    }
}
