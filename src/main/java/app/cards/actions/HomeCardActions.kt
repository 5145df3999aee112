/*
 * Declares the operations a card can call to open URLs, record custom events, remove or refresh
 * cards, bind a view holder and hold nullable preloaded cards.
 */
package app.cards.actions

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.presentation.homescreen.model.preloadedcards.PreloadedCards

interface HomeCardActions {

    /**
     * Callers may omit sessionId, which then defaults to null.
     */
    fun launchUrlWithSession(url: String, sessionId: String? = null)

    fun launchUrl(url: String, title: String? = null)

    fun trackCustomEvent(category: String, action: String? = null, label: String? = null)

    fun removeCard(position: Int)

    fun refresh()

    fun observeSharedEvents()

    fun bindCard(viewHolder: RecyclerView.ViewHolder)

    /**
     * Paired with setPreloadedCards; both allow null, so callers must handle having no preloaded
     * cards.
     */
    fun getPreloadedCards(): PreloadedCards?

    fun setPreloadedCards(preloadedCards: PreloadedCards?)
}
