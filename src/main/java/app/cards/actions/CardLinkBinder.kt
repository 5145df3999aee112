/*
 * Binds a QuaneLix entity into the navigation section holder, with a click handler that tracks
 * clicks and opens links by item type.
 */
package app.cards.actions

import app.dashboard.nav.NavSectionViewHolder
import app.dashboard.nav.bind
import app.quanelix.model.QuaneLixEntity

internal class CardLinkBinder(
    val holder: NavSectionViewHolder,
    val adapter: HomeCardsAdapter
) : (QuaneLixEntity) -> Unit {
    override fun invoke(card: QuaneLixEntity) {
        holder.bind(card, OpenLinkByTypeAction(adapter, holder))
    }
}
