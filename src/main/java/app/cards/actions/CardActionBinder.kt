/*
 * Binds a website card into its view holder and gives it one action object per clickable part.
 * Every action captures the same card and adapter, and all but the flag action also capture the
 * holder. The flag action gets the view model instead, so it can toggle the same flag state that
 * is read here.
 */
package app.cards.actions

import websites.card.WebsitesCardViewModel
import app.websites.model.WebsitesEntity as WebsiteCard
import app.websites.viewholder.WebsitesViewHolder
import app.websites.viewholder.bind

internal class CardActionBinder(
    val viewModel: WebsitesCardViewModel,
    val holder: WebsitesViewHolder,
    val adapter: HomeCardsAdapter
) : (WebsiteCard) -> Unit {

    override fun invoke(card: WebsiteCard) {
        // A flag event that was never posted, or one with null content, binds as false.
        val showFlag = viewModel.flagState.value?.content ?: false
        holder.bind(
            card,
            showFlag,
            OpenCardLinkAction(card, adapter, holder),
            OpenItemLinkHandler(card, adapter, holder),
            OpenPrimaryLinkAction(card, adapter, holder),
            OpenSecondaryLinkAction(card, adapter, holder),
            ShowTemporaryFlagAction(card, viewModel, adapter)
        )
    }
}
