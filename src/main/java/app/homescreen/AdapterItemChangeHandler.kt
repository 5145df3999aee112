/*
 * Redraws the adapter row bound to one state holder whenever a UI state arrives; the state value
 * itself is never read.
 */
package app.homescreen

import app.ui.launcher.UiState
import homescreen2.HomeScreenAdapter
import uistate.StateHolder

class AdapterItemChangeHandler(
    private val adapter: HomeScreenAdapter,
    private val stateHolder: StateHolder<*>
) : (UiState) -> Unit {

    override fun invoke(value: UiState) {
        onItemUpdated(value)
    }

    private fun onItemUpdated(it: UiState) {
        val holder = adapter.viewHolders[stateHolder]
        // Does nothing when no view holder is mapped to this state holder.
        if (holder != null) {
            adapter.notifyItemChanged(holder.adapterPosition)
        }
    }

}
