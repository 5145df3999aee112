/*
 * Click action that opens the checklist card's action URL through the adapter, tagged with the
 * holder's checklist tracking event.
 */
package app.cards.actions

import app.checklist.ui.ChecklistCardViewHolder
import checklist3.ChecklistEntity

internal class ApplyCardAction(
    val adapter: HomeCardsAdapter,
    val card: ChecklistEntity,
    val holder: ChecklistCardViewHolder
) : () -> Unit {
    override fun invoke() = adapter.launchUrl(card.actionUrl, holder.getChecklistTrackingEvent())
}
