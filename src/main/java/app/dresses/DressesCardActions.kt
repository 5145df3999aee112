/*
 * Declares the single get() trigger for a state holder of CardResult.
 */
package app.dresses

import dressesmodel.CardResult
import uistate.StateHolder

interface DressesCardActions : StateHolder<CardResult> {
    fun get()
}
