package app.cards.actions

import app.ui.launcher.UiState
import app.ui.toast.Event
import app.cydadex.CydaDexViewModel

/**
 * Sets the state to Success, then reloads using the shared reload flag.
 */
internal class ResetCurrentFlag(val viewModel: CydaDexViewModel, val adapter: HomeCardsAdapter) : () -> Unit {
    override fun invoke() {
        viewModel.state.value = Event(UiState.Success)
        // A null reloadFlag is passed as false.
        viewModel.loadCard(adapter.sharedViewModel.guestsAppEnabled.value ?: false)
    }
}
