/*
 * Click action that opens the website card's secondary link, using the holder's tracking event.
 */
package app.cards.actions

import app.websites.model.WebsitesEntity as WebsiteCard
import app.websites.viewholder.WebsitesViewHolder

internal class OpenSecondaryLinkAction(
    val card: WebsiteCard,
    val adapter: HomeCardsAdapter,
    val holder: WebsitesViewHolder
) : () -> Unit {
    override fun invoke() {
        // Returns without launching anything when there is no secondary link or it has no URL.
        val secondaryUrl = card.secondaryLink()?.url ?: return
        adapter.launchUrl(secondaryUrl, holder.trackingEvent)
    }
}
