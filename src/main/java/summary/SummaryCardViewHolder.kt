package summary

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.launcher.UiState

/** A home summary card: it shows the state its view model is in. */
class SummaryCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var state: UiState = UiState.Loading
        private set

    fun updateState(newState: UiState) {
        state = newState
    }
}
