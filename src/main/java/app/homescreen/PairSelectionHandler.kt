/*
 * Clears the session store, then shows a pending message built from the stored event's pair,
 * ignoring the pair passed to the call.
 */
package app.homescreen

import app.ui.toast.Event

internal class PairSelectionHandler(
    private val fragment: HomeFragment,
    private val event: Event<Pair<String, String>>
) : (Pair<String, String>) -> Unit {

    override fun invoke(it: Pair<String, String>) {
        fragment.getSessionStoreOf().clear()
        // Reads the constructor's event content, not the argument.
        event.content.let {
            fragment.viewModel.showPendingMessage(it.first, it.second)
        }
    }
}
