/*
 * Resets a vendor category card's state to Success and then reloads it, keeping the holder's
 * selected category when there is one.
 */
package app.cards.actions

import app.ui.launcher.UiState
import app.ui.toast.Event
import nornevik.vendors.NorneVikVendorsCardViewModel
import planner.categories.ui.CategoryCardViewHolder

/** Reloads category data via the viewmodel. */
internal class ReloadOnMissingAction(
    private val viewModel: NorneVikVendorsCardViewModel,
    private val holder: CategoryCardViewHolder,
) : () -> Unit {
    override fun invoke() {
        viewModel.state.value = Event(UiState.Success)
        val category = holder.selectedCategory
        // With a selected category, the reload uses its thumb and category ids. With none, get()
        // is called without arguments.
        if (category != null) {
            viewModel.get(category.thumbId, category.categoryId)
        } else {
            viewModel.get()
        }
    }
}
