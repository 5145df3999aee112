/*
 * Pushes one SearchedVendor card and its callbacks into a CategoryCardViewHolder, wiring every
 * callback before the content so the callbacks are in place when the tabs are built.
 */
package planner.categories.ui

import tracking.TrackingParamsEntity as TrackingParams
import search.vendor.SearchedVendor
import search.vendor.SearchedVendorItem

fun CategoryCardViewHolder.bind(
    card: SearchedVendor,
    action: () -> Unit,
    errorAction: () -> Unit,
    nextAction: (String) -> Unit,
    onCategorySelected: (String, String, TrackingParams?) -> Unit,
    onItemClick: ((SearchedVendorItem) -> Unit)?
) {
    onActionClick = action
    setErrorAction(errorAction)
    onNextAction = nextAction
    this.onCategorySelected = onCategorySelected
    setOnItemClick(onItemClick)
    showViewAll = card.actionUrl.isNotEmpty()
    setTitle(card.title)
    setItems(card.items)
    refreshAdapter()
    // Runs last because selecting a tab here can already call onCategorySelected.
    setCategories(card.categories)
}
