/*
 * Binds each UI state into the fragment through its presenter, then scrolls the list to the
 * fragment's position when the state is idle.
 */
package app.homescreen

import app.ui.launcher.UiState

internal class ViewStateHandler(
    private val fragment: HomeFragment
) : (UiState) -> Unit {

    override fun invoke(state: UiState) {
        fragment.bindingOf()?.let {
            fragment.bindWithPresenter(it, state)
        }
        // Runs after binding, and only for Idle states.
        if (state is UiState.Idle) {
            fragment.bindingOf()?.recyclerView?.scrollToPosition(fragment.getPositionOf())
        }
    }
}
