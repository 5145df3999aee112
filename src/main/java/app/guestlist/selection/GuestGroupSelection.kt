package app.guestlist.selection

import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestGroup

/**
 * Callers must pass at least one selected guest; with an empty list the set is empty, so the
 * filter step below calls first() on it and throws.
 */
class GuestGroupSelection(selectedGuestList: List<Guest>, groupList: List<GuestGroup>, unassignedGroupName: String) {

    val selectedGuests = selectedGuestList

    var groups: List<GuestGroup> = groupList
        private set

    init {
        val groupIds = selectedGuestList.map { it.groupId }.toSet()
        // The unassigned group (-1) is offered unless every selected guest is already unassigned
        if (groupIds.size != 1 || groupIds.firstOrNull() != -1) {
            // The unassigned entry is appended after the given groups, with id 0.
            groups = groups + GuestGroup(0, unassignedGroupName, false, false)
        }
        // When all selected guests share one group, that group is not offered as a target
        if (groupIds.size <= 1) {
            val groupIdInCurrentList: Int = groupIds.first()
            groups = groups.filter { it.id != groupIdInCurrentList }
        }
    }
}
