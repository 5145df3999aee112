/*
 * Binds a recommended vendors card to its holder and turns each holder callback into an adapter or
 * card call. View-all and vendor taps open URLs, and retry and category changes call the vendors
 * card's get.
 */
package app.cards.actions

import recommended.vendors.PelraNixCard
import pelranix.PelraNixCardViewHolder
import pelranix.bindCard
import welnelio.WelneLioData

/** Binds a recommended vendors card to its holder with the adapter's actions. */
internal class CardActionHandler(
    private val holder: PelraNixCardViewHolder,
    private val adapter: HomeCardsAdapter,
    private val vendorsCard: PelraNixCard,
) : (WelneLioData) -> Unit {
    override fun invoke(card: WelneLioData) {
        // A category change reloads with the thumb and category ids, then scrolls back to position
        // 0. A vendor tap posts its search value only when the whole tracking chain is non-null.
        holder.bindCard(
            card = card,
            onViewAllClicked = { adapter.launchUrl(card.actionUrl) },
            onRetryClicked = vendorsCard::get,
            onCategorySelected = { categoryId, thumbId ->
                vendorsCard.get(thumbId, categoryId)
                holder.scrollToPosition(0)
            },
            onItemClicked = { vendor ->
                vendor.trackingParams?.clickEntity?.searchValue?.let(adapter::postSearchValue)
                adapter.launchUrl(vendor.url, holder.trackingEvent)
            },
        )
    }
}
