package app.cards.actions

import app.reward.RewardCardActions
import app.ui.launcher.UiState
import app.ui.toast.Event

/**
 * Sets the state to Success first, then calls get().
 */
internal class ResetRewardStateOnRetry(val viewModel: RewardCardActions) : () -> Unit {
    override fun invoke() {
        // Comes before get() so any state that get() sets synchronously is kept.
        viewModel.state.value = Event(UiState.Success)
        viewModel.get()
    }

}
