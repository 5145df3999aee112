package websites.card

import androidx.lifecycle.MutableLiveData
import app.ui.toast.Event
import cardentities.CardItem
import uistate.StateHolder

/**
 * get() starts a load; its results arrive through the StateHolder LiveData fields.
 */
internal interface WebsitesCardViewModel : StateHolder<CardItem> {

    val flagState: MutableLiveData<Event<Boolean>>
    fun get()
}
