/*
 * Holds a banner card's row with its load state and makes the whole row tappable.
 */
package bannercard

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.launcher.UiState
import banner.BannerCard

/** A banner home card: the whole card is its link. */
class BannerCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Starts as Loading; only updateState changes it.
     */
    var state: UiState = UiState.Loading
        private set

    fun updateState(newState: UiState) {
        state = newState
    }
}

fun bindBannerCard(holder: BannerCardViewHolder, card: BannerCard, onClick: () -> Unit) {
    // setOnClickListener replaces any earlier listener, so a recycled holder fires only its latest
    // card's callback.
    holder.itemView.setOnClickListener { onClick() }
}
