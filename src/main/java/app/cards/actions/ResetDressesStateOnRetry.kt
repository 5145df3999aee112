package app.cards.actions

import app.dresses.viewmodel.DressesContract
import app.ui.launcher.UiState
import app.ui.toast.Event

/**
 * Sets the state to Success before calling get().
 */
internal class ResetDressesStateOnRetry(val viewModel: DressesContract) : () -> Unit {
    override fun invoke() {
        // Written before get() so this value cannot overwrite a state that get() sets
        // synchronously.
        viewModel.state.value = Event(UiState.Success)
        viewModel.get()
    }

}
