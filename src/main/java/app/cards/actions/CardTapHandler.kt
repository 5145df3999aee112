/*
 * Binds a deals section to its holder, passing a CounterClickAction built from the adapter, holder
 * and view for item selection, and a SectionOpenAction for the section's own action.
 */
package app.cards.actions

import app.deals.DealsCardViewHolder
import app.deals.bindEntity
import dealmodels.SectionModel
import ui.dealscard.DealsCardView

/** Routes card taps to the binder with appropriate actions. */
class CardTapHandler(
    private val holder: DealsCardViewHolder,
    private val adapter: HomeCardsAdapter,
    private val view: DealsCardView,
) : (SectionModel) -> Unit {
    override fun invoke(card: SectionModel) {
        holder.bindEntity(
            entity = card,
            onItemSelected = CounterClickAction(adapter, holder, view),
            action = SectionOpenAction(adapter, card),
        )
    }
}
