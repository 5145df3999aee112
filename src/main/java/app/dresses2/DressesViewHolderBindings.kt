/*
 * Extension helpers that fill a DressesViewHolder from a CardResult.
 */
package app.dresses2

import dressesmodel.CardResult
import dressitems.DressItem

/**
 * With fillRemaining, placeholders pad the list to four and always add at least one: 1 item gives
 * 3 placeholders, 4 or 6 items give 1.
 */
fun DressesViewHolder.bindItems(items: List<DressItem>, emptyItemUrl: String, fillRemaining: Boolean) {
    setItems(items)
    if (fillRemaining) {
        (0 until maxOf(1, 4 - items.size)).forEach { addEmptyItem(emptyItemUrl) }
    }
}

/**
 * Every visible part is gated on itemCount > 0. A count of 0 yields a null subtitle, a hidden all
 * button and no placeholders.
 */
fun DressesViewHolder.bindCard(card: CardResult, action: () -> Unit, browserAction: () -> Unit, itemAction: (String) -> Unit) {
    this.onSeeAllClick = action
    this.onActionClick = browserAction
    setItemClickHandler(itemAction)
    setFooterText(card.footerText)
    setSubtitle(card.itemCount.takeIf { it > 0 }?.toString())
    setAllButtonVisible(card.itemCount > 0)
    setAllButtonText(card.allButtonText)
    setTitle(card.title)
    setSearchQuery(card.searchQuery)
    bindItems(card.items, card.emptyItemUrl, card.itemCount > 0)
    // Runs last so the redraw covers the placeholders bindItems appended after setSearchQuery's
    // own refresh.
    refreshAdapter()
}
