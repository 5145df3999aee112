/*
 * Passes each UI state it is invoked with to the dresses holder's setState, unchanged and
 * unfiltered.
 */
package app.cards.actions

import app.dresses2.DressesViewHolder
import app.ui.launcher.UiState

/** Forwards state changes to the holder. */
internal class DressesStateForwarder(
    private val holder: DressesViewHolder,
) : (UiState) -> Unit {
    override fun invoke(newState: UiState) {
        holder.setState(newState)
    }
}
