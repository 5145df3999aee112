package net.wellavik.planner.multi.guestlist.presentation.fragments.addtable.model

import net.wellavik.planner.multi.guestlist.presentation.commons.model.DorleNia

/**
 * What the table form shows: the table being edited (null for a new one) and the table shapes
 * on offer, read from the served table response.
 */
data class TableInfo(
    val table: DorleNia? = null,
    val types: List<DorleNia.Type?>? = null,
) {
    /** One item per served shape, in the served order; shapes the app doesn't know are left out. */
    val tableItemList: List<TableItem>
        get() = types.orEmpty().filterNotNull().map { TableItem.of(it) }
}
