package app.cards.actions

import app.checklist.ui.ChecklistCardViewHolder
import checklist3.ChecklistEntity

/** Opens a tapped checklist URL, or the checklist's action URL when not completed. */
class CardUrlFallbackHandler(
    private val holder: ChecklistCardViewHolder,
    private val adapter: HomeCardsAdapter,
    private val checklist: ChecklistEntity,
) : (String) -> Unit {
    override fun invoke(url: String) {
        // The tapped url is used only when completed; otherwise actionUrl opens without a tracking
        // event.
        if (holder.completed) {
            adapter.launchUrlWithSession(url, holder.getChecklistTrackingEvent())
        } else {
            adapter.launchUrlWithSession(checklist.actionUrl)
        }
    }
}
