/*
 * Contract for a view model whose get() loads a shop card.
 */
package app.shopcard

import app.shop.ShopEntity
import uistate.StateHolder

interface ShopCardViewModel : StateHolder<ShopEntity> {

    fun get()
}
