/*
 * Passes each UI state it is invoked with to the PelraNixCardViewHolder's setState, unchanged and
 * unfiltered.
 */
package app.cards.actions

import app.ui.launcher.UiState
import pelranix.PelraNixCardViewHolder

/** Forwards state changes to the holder. */
internal class StateDispatcher(
    private val holder: PelraNixCardViewHolder,
) : (UiState) -> Unit {
    override fun invoke(newState: UiState) {
        holder.setState(newState)
    }
}
