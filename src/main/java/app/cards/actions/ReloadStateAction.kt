package app.cards.actions

import app.ui.launcher.UiState
import app.ui.toast.Event
import reloadable.ReloadableViewModel

/**
 * Reload the card data via the viewmodel.
 */
internal class ReloadStateAction(
    private val viewModel: ReloadableViewModel,
) : () -> Unit {
    override fun invoke() {
        // Success is set before get(), so the reset comes before the reload.
        viewModel.state.value = Event(UiState.Success)
        viewModel.get()
    }
}
