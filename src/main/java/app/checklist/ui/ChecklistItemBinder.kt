/*
 * Copies a checklist item's completed flag, name and period into an item view holder, and attaches
 * its check and general callbacks.
 */
package app.checklist.ui

import checklist3.ChecklistItemEntity
import checklistitem.ChecklistItemViewHolder

fun ChecklistItemViewHolder.bindItem(
    item: ChecklistItemEntity,
    checkAction: () -> Unit,
    action: () -> Unit,
) {
    setCompleted(item.completed)
    setName(item.name)
    setPeriod(item.period)

    setCheckAction(checkAction)
    setAction(action)
}
