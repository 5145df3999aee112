/*
 * Exposes card and UI state, plus a get() that starts loading the card.
 */
package app.nordebex.share

import cards.CardModel
import uistate.StateHolder

interface ShareNordeBexCardViewModel : StateHolder<CardModel> {
    fun get()
}
