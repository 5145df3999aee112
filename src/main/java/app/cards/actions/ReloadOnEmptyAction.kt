package app.cards.actions

import app.ui.launcher.UiState
import app.ui.toast.Event
import pelranix.PelraNixCardViewHolder
import recommended.vendors.PelraNixCard

/** Resets the card state and reloads the vendors, keeping the selected category if any. */
internal class ReloadOnEmptyAction(
    private val card: PelraNixCard,
    private val holder: PelraNixCardViewHolder,
) : () -> Unit {
    override fun invoke() {
        // The state is reset before the selection is read and the reload starts.
        card.state.value = Event(UiState.Success)
        val category = holder.getSelectedCategory()
        // With a selected category, its thumbId and categoryId are kept; otherwise get() takes no
        // arguments.
        if (category != null) {
            card.get(category.thumbId, category.categoryId)
        } else {
            card.get()
        }
    }
}
