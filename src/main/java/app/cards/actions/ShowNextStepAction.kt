/*
 * Launches a checklist card URL with session. It uses the button URL once the holder is completed
 * and the action URL otherwise.
 */
package app.cards.actions

import app.checklist.ui.ChecklistCardViewHolder
import checklist3.ChecklistEntity

internal class ShowNextStepAction(
    val holder: ChecklistCardViewHolder,
    val adapter: HomeCardsAdapter,
    val card: ChecklistEntity
) : () -> Unit {
    override fun invoke() {
        if (holder.completed)
            adapter.launchUrlWithSession(card.buttonUrl)
        else
            adapter.launchUrlWithSession(card.actionUrl)
    }
}
