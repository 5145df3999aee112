/*
 * A home-card view holder that keeps the last UI state handed to it, starting at Loading, and a
 * binder that makes a tap on the card run the given callback.
 */
package linkcard

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.launcher.UiState
import links.LinkCard

/** A home card that opens its page when tapped. */
class LinkCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var state: UiState = UiState.Loading
        private set

    fun updateState(newState: UiState) {
        state = newState
    }
}

fun bindLinkCard(holder: LinkCardViewHolder, card: LinkCard, onClick: () -> Unit) {
    holder.itemView.setOnClickListener { onClick() }
}
