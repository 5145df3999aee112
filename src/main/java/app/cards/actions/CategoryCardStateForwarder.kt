package app.cards.actions

import app.ui.launcher.UiState
import planner.categories.ui.CategoryCardViewHolder

/** Forwards state changes to the holder. */
internal class CategoryCardStateForwarder(
    private val holder: CategoryCardViewHolder,
) : (UiState) -> Unit {
    override fun invoke(newState: UiState) {
        // Unlike the other forwarders, this holder takes states through its viewState property.
        holder.viewState = newState
    }
}
