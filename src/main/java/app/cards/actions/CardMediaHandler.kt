/*
 * Binds a dresses card to its holder with three actions, and each one opens a URL through the
 * adapter. The card URL and catalogue URL carry the list tracking event, while a tapped item opens
 * its own URL with the dress click tracking event.
 */
package app.cards.actions

import app.dresses2.DressesViewHolder
import app.dresses2.bindCard
import dressesmodel.CardResult

/** Routes card media taps to bind with the appropriate URLs. */
class CardMediaHandler(
    private val holder: DressesViewHolder,
    private val adapter: HomeCardsAdapter,
) : (CardResult) -> Unit {
    override fun invoke(card: CardResult) {
        holder.bindCard(
            card = card,
            action = { adapter.launchUrl(card.url, holder.dressesListTrackingEvent) },
            browserAction = { adapter.launchUrl(card.catalogueUrl, holder.dressesListTrackingEvent) },
            itemAction = { url -> adapter.launchUrl(url, holder.dressClickTrackingEvent) },
        )
    }
}
