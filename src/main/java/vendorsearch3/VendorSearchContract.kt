/*
 * Defines the interface between a vendor search view and its model. The view pushes typed text
 * into queryRelay, calls actions such as selectVendor, addSelectedVendor, submit and openUrl, and
 * observes state and one-shot events through the LiveData properties. The host gets results
 * through the callbacks it registers beforehand.
 */
package vendorsearch3

import androidx.lifecycle.LiveData
import app.ui.toast.Event
import io.reactivex.rxjava3.subjects.PublishSubject
import net.wellavik.planner.features.vendor_search.models.SearchVendorItem
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory

interface VendorSearchContract {

    fun dismiss()

    fun toggle()

    fun showLoading()

    /**
     * The callback receives the query text first and the link second.
     */
    fun setFormSubmitCallback(callback: (String, String) -> Unit)

    fun setVendorAddedCallback(callback: (String) -> Unit)

    fun setOpenUrlCallback(callback: (String) -> Unit)

    fun selectVendor(item: SearchVendorItem)

    fun addSelectedVendor()

    fun openUrl()

    fun submit()

    val searching: LiveData<Boolean>

    val selectedName: LiveData<String>

    var vendorSearchCategory: VendorSearchCategory

    fun setEditable(editable: Boolean)

    val queryRelay: PublishSubject<String>

    //Sends
    val items: LiveData<List<SearchVendorItem>>

    val dismissEvent: LiveData<Event<Boolean>>

    val loadingEvent: LiveData<Event<Boolean>>

    val listVisibility: LiveData<Int>

    val clearVisibility: LiveData<Int>

    val toggleState: LiveData<Boolean>

    val searchInProgress: LiveData<Boolean>
}
