/*
 * Declares a state holder for a searched-vendor card that also publishes vendor item lists as
 * events, holds an optional category filter, and offers two load calls.
 */
package nornevik.vendors

import androidx.lifecycle.MutableLiveData
import app.ui.toast.Event
import search.vendor.SearchedVendorEntity as SearchedVendor
import search.vendor.SearchedVendorCategoryEntity as SearchedVendorCategory
import search.vendor.SearchedVendorItemEntity as SearchedVendorItem
import uistate.StateHolder

interface NorneVikVendorsCardViewModel : StateHolder<SearchedVendor> {
    val vendors: MutableLiveData<Event<List<SearchedVendorItem>>>
    var filter: SearchedVendorCategory?
    fun get()
    fun get(thumbId: String, categoryId: String)
}
