/*
 * Lazy initializer that returns a card LiveData with no initial value.
 */
package app.shopcard

import androidx.lifecycle.MutableLiveData
import app.ui.toast.Event
import app.shop.ShopEntity

internal object CardLiveDataFactory : () -> MutableLiveData<Event<ShopEntity>> {
    override fun invoke() = MutableLiveData<Event<ShopEntity>>()
}
