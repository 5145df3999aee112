/*
 * Binds a vendor team into the list's guest holder and sets its browse callback to post that
 * team's button URL.
 */
package app.homescreen

import vendor.contest.VendorTeamEntity

internal class VendorsSelectedHandler(
    private val fragment: HomeFragment
) : (VendorTeamEntity) -> Unit {

    override fun invoke(myVendors: VendorTeamEntity) {
        with(fragment) {
            // Nothing happens without a binding, list or guest holder.
            bindingOf()?.recyclerView?.findGuestHolderOf()?.run {
                bindMyVendors(myVendors)
                setBrowseCallback(VendorNameHandler(fragment, myVendors))
            }
        }
    }
}
