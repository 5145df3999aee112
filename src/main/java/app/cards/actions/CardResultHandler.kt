/*
 * Handles a checklist item tap by posting a loading event and a tracking title to the adapter's
 * shared view model, then asking the checklist view model to update the item.
 */
package app.cards.actions

import app.checklist.ui.ChecklistCardViewHolder
import app.checklist.viewmodel.CheckListCardViewModel
import app.ui.toast.Event
import checklist3.ChecklistItemEntity

/** Routes checklist completion taps to update item status. */
class CardResultHandler(
    private val adapter: HomeCardsAdapter,
    private val holder: ChecklistCardViewHolder,
    private val viewModel: CheckListCardViewModel,
) : (ChecklistItemEntity) -> Unit {
    override fun invoke(item: ChecklistItemEntity) {
        adapter.sharedViewModel.loadingEvent.postValue(Event(true))
        // The title is the completion tracking event when the holder is completed, and the
        // checklist tracking event otherwise.
        adapter.sharedViewModel.title.postValue(
            if (holder.completed) holder.getCompleteTrackingEvent() else holder.getChecklistTrackingEvent(),
        )
        viewModel.updateItem(item)
    }
}
