/*
 * A state holder for website entities whose get() starts a load.
 */
package app.websites.state

import app.websites.model.WebsitesEntity
import uistate.StateHolder

interface CardLoadable : StateHolder<WebsitesEntity> {
    fun get()
}
