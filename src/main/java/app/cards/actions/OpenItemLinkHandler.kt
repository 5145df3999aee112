/*
 * Item click handler for a website card. It opens the clicked item's link, and falls back to the
 * card's own link when the item has none.
 */
package app.cards.actions

import app.websites.model.WebsitesEntity as WebsiteCard
import app.websites.model.ImageCard as WebsiteItem
import app.websites.viewholder.WebsitesViewHolder

internal class OpenItemLinkHandler(
    val card: WebsiteCard,
    val adapter: HomeCardsAdapter,
    val holder: WebsitesViewHolder
) : (WebsiteItem) -> Unit {
    override fun invoke(item: WebsiteItem) {
        val detailUrl = item.link()?.url ?: card.cardLink()?.url
        // Nothing is launched only when neither the item nor the card yields a URL.
        if (detailUrl == null) return
        adapter.launchUrl(detailUrl, holder.trackingEvent)
    }
}
