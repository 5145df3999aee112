package guests.errors

import guestlist.ui.GuestGroupItem

/**
 * Closed set of guest-list screen states: all guests, filtered guests, a refresh with parent items
 * and an update flag, or empty.
 */
sealed class GuestListState {

    data class AllGuests(val guestList: List<GuestGroupItem>) : GuestListState()

    data class FilteredGuests(val guestList: List<GuestGroupItem>) : GuestListState()

    data class RefreshList(val parentItems: List<GuestGroupItem>, val updateList: Boolean) : GuestListState()

    object EmptyState : GuestListState()
}
