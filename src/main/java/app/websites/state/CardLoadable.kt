package app.websites.state

import app.websites.model.WebsitesCard
import uistate.StateHolder

/**
 * get() starts a load whose result reaches the card and state this holder exposes.
 */
interface CardLoadable : StateHolder<WebsitesCard> {
    fun get()
}
