/*
 * Reacts to a checklist item change by refreshing the adapter of the header holder in the
 * fragment's list.
 */
package app.homescreen

import checklist3.ChecklistItemEntity
import app.checklist.viewmodel.CheckListCardViewModel

internal class ChecklistItemHandler(
    private val fragment: HomeFragment,
    private val cardViewModel: CheckListCardViewModel
) : (ChecklistItemEntity) -> Unit {

    override fun invoke(checklistItem: ChecklistItemEntity) {
        with(fragment) {
            // Skips everything when the binding, list or header holder is missing.
            bindingOf()?.recyclerView?.findHeaderHolderOf()?.let { holder ->
                if (checklistItem.isCompleted) {
                    // A completed item refreshes only its own row and then reloads the card,
                    // passing true.
                    holder.adapter.refreshItem(checklistItem.id)
                    cardViewModel.loadCard(true)
                } else {
                    // Any other item redraws the whole adapter without reloading the card.
                    holder.adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
