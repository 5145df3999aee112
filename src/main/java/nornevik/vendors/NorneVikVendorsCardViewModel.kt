package nornevik.vendors

import androidx.lifecycle.MutableLiveData
import app.ui.toast.Event
import search.vendor.SearchedVendor
import search.vendor.SearchedVendorCategory
import search.vendor.SearchedVendorItem
import uistate.StateHolder

interface NorneVikVendorsCardViewModel : StateHolder<SearchedVendor> {
    val vendors: MutableLiveData<Event<List<SearchedVendorItem>>>
    /**
     * Current category filter; the shown implementation stores it but never reads it.
     */
    var filter: SearchedVendorCategory?
    fun get()
    /**
     * Results of this call go to vendors, not to card.
     */
    fun get(thumbId: String, categoryId: String)
}
