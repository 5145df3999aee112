/*
 * Contract for the recommended vendors card. State comes from StateHolder, get() loads the card,
 * and get(thumbId, categoryId) fills vendorsLiveData.
 */
package recommended.vendors

import androidx.lifecycle.MutableLiveData
import app.ui.toast.Event
import welnelio.WelneLioData
import welnelio.VendorFilter
import welnelio.VendorSummary
import uistate.StateHolder

interface PelraNixCard: StateHolder<WelneLioData> {
    val vendorsLiveData: MutableLiveData<Event<List<VendorSummary>>>
    var selection: VendorFilter?

    fun get()
    fun get(thumbId: String, categoryId: String)
}
