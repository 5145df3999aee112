/*
 * Card state holder with a one-shot flag stream; get() starts loading.
 */
package websites.card

import androidx.lifecycle.MutableLiveData
import app.ui.toast.Event
import app.websites.model.WebsitesEntity
import uistate.StateHolder

interface WebsitesCardViewModel : StateHolder<WebsitesEntity> {

    val flagState: MutableLiveData<Event<Boolean>>
    fun get()
}
