/*
 * Extends StateHolder with a get trigger, fixing the card type to VendorTeamEntity.
 */
package welnelio

import uistate.StateHolder
import vendor.contest.VendorTeamEntity

interface WelneLioContract : StateHolder<VendorTeamEntity> {
    fun get()
}
