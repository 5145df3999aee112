/*
 * Click action that posts the card's secondary URL as text through the adapter and raises the view
 * model's flag. It then schedules a main-looper callback that lowers the flag again.
 */
package app.cards.actions

import android.os.Handler
import android.os.Looper
import websites.card.WebsitesCardViewModel
import app.websites.model.WebsitesEntity as WebsiteCard

class ShowTemporaryFlagAction(
    val card: WebsiteCard,
    val viewModel: WebsitesCardViewModel,
    val adapter: HomeCardsAdapter
) : () -> Unit {
    override fun invoke() {
        // If there is no secondary URL, no text is posted, but the flag is still raised.
        card.secondaryLink()?.url?.let { adapter.postText(it) }
        viewModel.flagState.postValue(app.ui.toast.Event(true))
        // Clear the flag again after three seconds
        Handler(Looper.getMainLooper()).postDelayed({ hideFlagLater(viewModel) }, 3000)
    }

    companion object {
        private fun hideFlagLater(viewModel: WebsitesCardViewModel) {
            // postValue lets this run from any thread.
            viewModel.flagState.postValue(app.ui.toast.Event(false))
        }

    }
}
