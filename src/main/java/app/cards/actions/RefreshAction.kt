package app.cards.actions

import app.checklist.viewmodel.CheckListCardViewModel
import app.ui.launcher.UiState
import app.ui.toast.Event

/** Reloads checklist items via the viewmodel. */
internal class RefreshAction(
    private val viewModel: CheckListCardViewModel,
) : () -> Unit {
    override fun invoke() {
        // Success is set before loadCard(), so the reset comes before the reload.
        viewModel.state.value = Event(UiState.Success)
        viewModel.loadCard()
    }
}
