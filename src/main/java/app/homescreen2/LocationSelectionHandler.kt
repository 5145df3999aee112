/*
 * Dismisses the bottom sheet, then shows the pending message taken from the event captured at
 * construction.
 */
package app.homescreen2

import app.ui.toast.Event

internal class LocationSelectionHandler(
    private val fragment: HomeScreenFragment,
    private val event: Event<Pair<String, String>>
) : (Pair<String, String>) -> Unit {
    override fun invoke(pair: Pair<String, String>) = onLocationSelected(pair)

    private fun onLocationSelected(pair: Pair<String, String>) {
        fragment.bottomSheetPresenter.dismiss()
        // The pair passed in is ignored; both message values come from the stored event's content,
        // not from the argument.
        event.getContent().let { content -> fragment.getViewModel().showPendingMessage(content.first, content.second) }
    }
}
