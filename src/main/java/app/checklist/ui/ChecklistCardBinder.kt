/*
 * Extension functions that push checklist data into a card view holder. bindCard wires the
 * callbacks, title, task visibility and progress. updateCompletedCount removes one item and
 * recomputes visibility from what the adapter still holds.
 */
package app.checklist.ui

import checklist3.ChecklistEntity
import checklist3.ChecklistItemEntity

fun ChecklistCardViewHolder.bindCard(
    card: ChecklistEntity,
    onItemChecked: (ChecklistItemEntity) -> Unit,
    onItemSelected: (String) -> Unit,
    newTaskAction: () -> Unit,
    action: () -> Unit,
) {
    setOnItemChecked { item -> onItemChecked.invoke(item) }
    setOnItemSelected { action -> onItemSelected.invoke(action) }

    // newTaskAction runs on taps on the completed layout, while action runs on title taps.
    setNewTaskAction(newTaskAction)
    setAction(action)

    setTitle(card.actionText)

    setHasTasks(card.items.isNotEmpty())

    updateCount(card.numCompletedTasks, card.numTotalTasks)
    // An empty card keeps the adapter's previous items, which setHasTasks(false) has already
    // hidden.
    if (card.items.isNotEmpty()) {
        setItems(card.items)
        refreshAdapter()
    }
}

fun ChecklistCardViewHolder.updateCompletedCount(itemId: Int) {
    removeItem(itemId)
    refreshAdapter()
    // Visibility comes from the adapter's remaining count, not from card data.
    setHasTasks(adapter.itemCount > 0)
}
