package pelranix

import vendordata.VendorCardData
import vendordata.VendorSummary

fun PelraNixCardViewHolder.bindCard(
    card: VendorCardData,
    onViewAllClicked: () -> Unit,
    onRetryClicked: () -> Unit,
    onCategorySelected: (categoryId: String, categoryTitle: String) -> Unit,
    onItemClicked: ((item: VendorSummary) -> Unit)?
) {
    this.setOnViewAllClickListener(onViewAllClicked)
    this.setErrorAction(onErrorClicked = onRetryClicked)
    this.setOnCategorySelectedListener(onCategorySelected)
    this.setOnItemClickListener(onItemClicked)
    // View all shows only when the card has a non-empty link.
    this.setViewAllVisible(card.viewAllLink.isNotEmpty())
    this.setTitle(card.title)
    this.setItems(card.getVendors())
    this.refresh()
    // Runs last, after the listeners are in place; a category chosen earlier is selected again
    // instead of the first tab.
    this.setCategories(card.categories)
}
