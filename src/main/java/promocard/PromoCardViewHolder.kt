package promocard

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.launcher.UiState
import promo.CardModel

/** A home card with two buttons: a tap on the card is its primary one. */
class PromoCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var state: UiState = UiState.Loading
        private set
    var onSecondaryClick: (() -> Unit)? = null

    fun updateState(newState: UiState) {
        state = newState
    }
}

fun bindPromoCard(holder: PromoCardViewHolder, card: CardModel, onPrimaryClick: () -> Unit, onSecondaryClick: () -> Unit) {
    holder.onSecondaryClick = onSecondaryClick
    holder.itemView.setOnClickListener { onPrimaryClick() }
}
