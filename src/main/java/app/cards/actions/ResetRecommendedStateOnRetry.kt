package app.cards.actions

import app.recommended.viewmodel.RecommendedViewModel
import app.ui.launcher.UiState
import app.ui.toast.Event

/**
 * Sets the state to Success first, then calls get().
 */
internal class ResetRecommendedStateOnRetry(val viewModel: RecommendedViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.state.value = Event(UiState.Success)
        viewModel.get()
    }
}
