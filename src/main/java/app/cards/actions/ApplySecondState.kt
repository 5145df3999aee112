/*
 * Callback that pushes each received UI state into the websites view holder through
 * setContentState.
 */
package app.cards.actions

import app.ui.launcher.UiState
import app.websites.viewholder.WebsitesViewHolder

internal class ApplySecondState(val holder: WebsitesViewHolder) : (UiState) -> Unit {
    override fun invoke(state: UiState) {
        holder.setContentState(state)
    }

}
