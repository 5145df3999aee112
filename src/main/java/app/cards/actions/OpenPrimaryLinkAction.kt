/*
 * Click action that opens the website card's primary link, using the holder's tracking event.
 */
package app.cards.actions

import app.websites.model.WebsitesEntity as WebsiteCard
import app.websites.viewholder.WebsitesViewHolder

internal class OpenPrimaryLinkAction(
    val card: WebsiteCard,
    val adapter: HomeCardsAdapter,
    val holder: WebsitesViewHolder
) : () -> Unit {
    override fun invoke() {
        // Returns without launching anything when there is no primary link or it has no URL.
        val primaryUrl = card.primaryLink()?.url ?: return
        adapter.launchUrl(primaryUrl, holder.trackingEvent)
    }
}
