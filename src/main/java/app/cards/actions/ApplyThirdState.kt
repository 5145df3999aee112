/*
 * Callback that assigns each received UI state to the navigation section holder's state property.
 */
package app.cards.actions

import app.dashboard.nav.NavSectionViewHolder
import app.ui.launcher.UiState

internal class ApplyThirdState(val holder: NavSectionViewHolder) : (UiState) -> Unit {
    override fun invoke(state: UiState) {
        holder.state = state
    }
}
