package app.cards.actions

import app.ui.launcher.UiState
import app.ui.toast.Event
import priletro.PrileTroViewModel

/**
 * Sets the state to Success first, then calls get().
 */
internal class ResetPrileTroStateOnRetry(val viewModel: PrileTroViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.state.value = Event(UiState.Success)
        viewModel.get()
    }
}
