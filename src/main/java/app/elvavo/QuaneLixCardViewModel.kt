/*
 * Declares a card entity state holder whose get() requests loading the card.
 */
package app.elvavo

import app.quanelix.model.QuaneLixEntity
import uistate.StateHolder

interface QuaneLixCardViewModel : StateHolder<QuaneLixEntity> {
    fun get()
}
