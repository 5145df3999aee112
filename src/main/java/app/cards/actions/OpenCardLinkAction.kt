/*
 * Click action that opens the website card's own link, using the holder's tracking event.
 */
package app.cards.actions

import app.websites.model.WebsitesEntity as WebsiteCard
import app.websites.viewholder.WebsitesViewHolder

internal class OpenCardLinkAction(
    val card: WebsiteCard,
    val adapter: HomeCardsAdapter,
    val holder: WebsitesViewHolder
) : () -> Unit {
    override fun invoke() {
        // Returns without launching anything when the card has no link or the link has no URL.
        val headerUrl = card.cardLink()?.url ?: return
        adapter.launchUrl(headerUrl, holder.trackingEvent)
    }
}
