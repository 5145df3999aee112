package vendorsearch3

import androidx.lifecycle.c0_2
import app.ui.toast.Event
import ko.b_2
import net.wellavik.planner.features.vendor_search.models.SearchVendorItem
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory

interface VendorSearchContract {

    fun dismiss()

    fun toggle()

    fun showLoading()

    fun setFormSubmitCallback(callback: (String, String) -> Unit)

    fun setVendorAddedCallback(callback: (String) -> Unit)

    fun setOpenUrlCallback(callback: (String) -> Unit)

    /**
     * Selecting a vendor makes the next query be skipped.
     */
    fun selectVendor(item: SearchVendorItem)

    fun addSelectedVendor()

    fun openUrl()

    /**
     * Dismisses even when no form callback runs.
     */
    fun submit()

    val searching: c0_2<Boolean>

    val selectedName: c0_2<String>

    /**
     * Must be set before searching, adding a vendor or openUrl, since the view model declares it
     * lateinit and reads its categoryId and url.
     */
    var vendorSearchCategory: VendorSearchCategory

    fun setEditable(editable: Boolean)

    val queryRelay: b_2<String>

    //Sends
    val items: c0_2<List<SearchVendorItem>>

    val dismissEvent: c0_2<Event<Boolean>>

    val loadingEvent: c0_2<Event<Boolean>>

    val listVisibility: c0_2<Int>

    val clearVisibility: c0_2<Int>

    val toggleState: c0_2<Boolean>

    val searchInProgress: c0_2<Boolean>
}
