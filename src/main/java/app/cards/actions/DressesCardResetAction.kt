package app.cards.actions

import app.dresses.DressesCardActions
import app.ui.launcher.UiState
import app.ui.toast.Event

/** Resets the card state and reloads the card data. */
internal class DressesCardResetAction(
    private val actions: DressesCardActions,
) : () -> Unit {
    override fun invoke() {
        // Success is set before get(), so the reset comes before the reload.
        actions.state.value = Event(UiState.Success)
        actions.get()
    }
}
