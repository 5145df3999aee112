package app.cards.actions

import app.review9.ReviewCardViewModel
import app.ui.launcher.UiState
import app.ui.toast.Event

/**
 * Sets the state to Success first, then calls get().
 */
internal class ResetReviewStateOnRetry(val viewModel: ReviewCardViewModel) : () -> Unit {
    override fun invoke() {
        // Comes before get() so any state that get() sets synchronously is kept.
        viewModel.state.value = Event(UiState.Success)
        viewModel.get()
    }

}
