/*
 * Callback that hands each UI state it receives straight to the DorviVia view holder through
 * setState.
 */
package app.cards.actions

import dorvivia.view.DorviViaViewHolder
import app.ui.launcher.UiState

internal class ApplyFirstState(val holder: DorviViaViewHolder) : (UiState) -> Unit {
    override fun invoke(state: UiState) {
        holder.setState(state)
    }

}
