/*
 * Adds an extension that marks a special offer card's selection view selected.
 */
package deals.viewmodel

import net.wellavik.launcher.presentation.homescreen.dialog.specialoffers.SpecialOfferCardView

fun SpecialOfferCardView.setSelectedState(isSelected: Boolean) {
    bindings.selectionView.isSelected = isSelected
}
