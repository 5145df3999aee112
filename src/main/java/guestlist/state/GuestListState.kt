/*
 * Sealed states for the guest list screen: idle with no data, a loaded list of groups, or the list
 * of deleted guests.
 */
package guestlist.state

import guestlist.items.GuestListGroupItem
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest

sealed class GuestListState {

    object Idle : GuestListState()

    class GroupsLoaded(val groupList: List<GuestListGroupItem>) : GuestListState()

    class GuestsDeleted(val deletedGuestList: List<Guest>) : GuestListState()
}
