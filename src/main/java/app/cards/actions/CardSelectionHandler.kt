/*
 * Binds a vendor category card to its holder and maps each callback onto the adapter or the
 * vendors view model. The card and next actions open URLs, and the error action calls get.
 * Category and vendor taps first send their click href to web view tracking when one is present.
 */
package app.cards.actions

import nornevik.vendors.NorneVikVendorsCardViewModel
import planner.categories.ui.CategoryCardViewHolder
import planner.categories.ui.bind
import search.vendor.SearchedVendor

/** Routes vendor category card taps to bind with handlers. */
internal class CardSelectionHandler(
    private val holder: CategoryCardViewHolder,
    private val adapter: HomeCardsAdapter,
    private val viewModel: NorneVikVendorsCardViewModel,
) : (SearchedVendor) -> Unit {
    override fun invoke(card: SearchedVendor) {
        // A category change reloads with the thumb and category ids and scrolls back to position
        // 0. A vendor tap also posts its search value before opening its URL.
        holder.bind(
            card = card,
            action = { adapter.launchUrl(card.actionUrl, holder.trackingEvent) },
            errorAction = viewModel::get,
            nextAction = adapter::launchUrl,
            onCategorySelected = { categoryId, thumbId, trackingParams ->
                trackingParams?.click?.href?.let { url ->
                    adapter.analyticsUtils.trackInWebView(url)
                }
                viewModel.get(thumbId, categoryId)
                holder.scrollToPosition(0)
            },
            onItemClick = { vendor ->
                vendor.trackingParams?.click?.href?.let { url ->
                    adapter.analyticsUtils.trackInWebView(url)
                }
                vendor.trackingParams?.click?.searchValue?.let(adapter::postSearchValue)
                adapter.launchUrl(vendor.url, holder.trackingEvent)
            },
        )
    }
}
