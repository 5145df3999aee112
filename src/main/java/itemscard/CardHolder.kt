package itemscard

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.launcher.UiState
import items.CardItem

/** A home card of items: a tap on an item opens it by its position, a tap on the card opens them all. */
class CardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var state: UiState = UiState.Loading
        private set
    var onItemClick: ((Int) -> Unit)? = null

    fun updateState(newState: UiState) {
        state = newState
    }
}

fun bindItemsCard(holder: CardHolder, card: CardItem, onItemClick: (Int) -> Unit, onAllClick: () -> Unit) {
    holder.onItemClick = onItemClick
    holder.itemView.setOnClickListener { onAllClick() }
}
