/*
 * Binds a checklist card into its view holder along with four callbacks. All of them capture the
 * same holder and adapter, and three of them also capture the card. The result handler gets the
 * checklist view model instead of the card.
 */
package app.cards.actions

import app.checklist.ui.ChecklistCardViewHolder
import app.checklist.ui.bindCard
import app.checklist.viewmodel.CheckListCardViewModel
import checklist3.ChecklistEntity

internal class ChecklistCardHandler(
    val holder: ChecklistCardViewHolder,
    val adapter: HomeCardsAdapter,
    val viewModel: CheckListCardViewModel
) : (ChecklistEntity) -> Unit {
    override fun invoke(card: ChecklistEntity) {
        // release() runs on every bind, before bindCard, so the holder's animator state is let go
        // before the new card data arrives.
        holder.itemAnimatorState.release()
        holder.bindCard(
            card, CardResultHandler(adapter, holder, viewModel),
            CardUrlFallbackHandler(holder, adapter, card),
            ShowNextStepAction(holder, adapter, card),
            ApplyCardAction(adapter, card, holder)
        )
    }
}
