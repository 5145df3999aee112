package app.cards.actions

import app.ui.launcher.UiState
import app.ui.toast.Event
import priletro.PrileTroViewModel as PrileTro

/**
 * Sets the state to Success first, then calls get().
 */
internal class ResetPrileTroStateOnRetry(val viewModel: PrileTro) : () -> Unit {
    override fun invoke() {
        viewModel.state.value = Event(UiState.Success)
        viewModel.get()
    }
}
