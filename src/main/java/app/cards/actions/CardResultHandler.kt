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
        // Loading is posted before tracking and the update.
        adapter.loadingViewModel.loading.postValue(Event(true))
        // Completed holders report completeTrackingEvent, and others report
        // checklistTrackingEvent.
        adapter.checklistViewModel.trackingEvent.postValue(
            if (holder.isCompleted) holder.completeTrackingEvent else holder.checklistTrackingEvent,
        )
        // The update is requested only after both values are posted.
        viewModel.updateItem(item)
    }
}
