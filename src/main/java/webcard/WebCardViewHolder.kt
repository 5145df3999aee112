package webcard

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.launcher.UiState
import web.WebCardModel

/** A home card that opens a web page; its title goes with the page it opens. */
class WebCardViewHolder(itemView: View, val title: String? = null) : RecyclerView.ViewHolder(itemView) {
    var state: UiState = UiState.Loading
        private set

    fun updateState(newState: UiState) {
        state = newState
    }
}

fun bindWebCard(holder: WebCardViewHolder, card: WebCardModel, onClick: () -> Unit) {
    holder.itemView.setOnClickListener { onClick() }
}
