/*
 * Posts the vendor team's button URL as a message event; the string it receives is ignored.
 */
package app.homescreen

import app.ui.toast.Event
import vendor.contest.VendorTeamEntity

internal class VendorNameHandler(
    private val fragment: HomeFragment,
    private val myVendors: VendorTeamEntity
) : (String) -> Unit {

    override fun invoke(it: String) {
        fragment.mainViewModel.messageEvent.postValue(Event(myVendors.ctlButtonUrl))
    }
}
