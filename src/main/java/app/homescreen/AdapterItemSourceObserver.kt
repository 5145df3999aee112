/*
 * Takes UI-state events for one state holder and passes each to a new AdapterItemChangeHandler
 * through consume, so the matching adapter row can be redrawn.
 */
package app.homescreen

import app.ui.launcher.UiState
import homescreen2.HomeScreenAdapter
import uistate.StateHolder
import app.ui.toast.Event

class AdapterItemSourceObserver(
    private val adapter: HomeScreenAdapter,
    private val stateHolder: StateHolder<*>
) : (Event<out UiState>) -> Unit {

    override fun invoke(event: Event<out UiState>) {
        onItemSourceChanged(event)
    }

    private fun onItemSourceChanged(event: Event<out UiState>) {
        event.consume(AdapterItemChangeHandler(adapter, stateHolder))
    }
}
