/*
 * Passes each UI state it is invoked with to the checklist card holder's setState, unchanged and
 * unfiltered.
 */
package app.cards.actions

import app.checklist.ui.ChecklistCardViewHolder
import app.ui.launcher.UiState

/** Forwards state changes to the holder. */
internal class ChecklistCardStateForwarder(
    private val holder: ChecklistCardViewHolder,
) : (UiState) -> Unit {
    override fun invoke(newState: UiState) {
        holder.setState(newState)
    }
}
