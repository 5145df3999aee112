package app.cards.actions

import app.ui.launcher.UiState
import app.ui.toast.Event
import ui.dealscard.DealsCardView

/**
 * Sets the state to Success first, then calls get().
 */
internal class ResetDealsStateOnRetry(val viewModel: DealsCardView) : () -> Unit {
    override fun invoke() {
        viewModel.state.value = Event(UiState.Success)
        viewModel.get()
    }
}
