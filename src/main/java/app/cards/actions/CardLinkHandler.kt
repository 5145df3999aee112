/*
 * Binds a shop action card so that a button tap reports its click tracking URL in a web view, when
 * that URL is present, and then opens the card's button URL through the adapter.
 */
package app.cards.actions

import action.card.ActionCardViewHolder
import action.card.bindCard
import app.shop.ShopEntity

/** Routes card link taps to bind with tracking dispatch. */
internal class CardLinkHandler(
    private val holder: ActionCardViewHolder,
    private val adapter: HomeCardsAdapter,
) : (ShopEntity) -> Unit {
    override fun invoke(card: ShopEntity) {
        holder.bindCard(card) {
            card.buttonClickTracking?.clickEntity?.trackingUrl?.let { url ->
                adapter.analyticsUtils.trackInWebView(url)
            }
            adapter.launchUrl(card.buttonUrl)
        }
    }
}
