/*
 * Fills a section holder with a card's items and sends item clicks to the given action.
 */
package app.dashboard.nav

import app.quanelix.model.QuaneLixEntity
import app.quanelix.model.QuaneLixItemType

fun NavSectionViewHolder.bind(card: QuaneLixEntity, itemAction: (route: String, type: QuaneLixItemType) -> Unit) {
    items = card.items
    setItemClickListener(action = itemAction)
}
