/*
 * Declares the card-loading entry point alongside the shared card state holder.
 */
package app.dresses.viewmodel

import cards.CardModel
import uistate.StateHolder

interface DressesContract: StateHolder<CardModel> {

    fun get()
}
