package app.cards.actions

import app.nordebex.share.ShareNordeBexCardViewModel
import app.ui.launcher.UiState
import app.ui.toast.Event

/** Resets the card state and reloads the card data. */
internal class ResetLoadAction(
    private val viewModel: ShareNordeBexCardViewModel,
) : () -> Unit {
    override fun invoke() {
        // Success is set before get(), so the reset comes before the reload.
        viewModel.state.value = Event(UiState.Success)
        viewModel.get()
    }
}
