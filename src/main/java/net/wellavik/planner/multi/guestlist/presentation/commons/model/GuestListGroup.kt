package net.wellavik.planner.multi.guestlist.presentation.commons.model

/**
 * Anything the guest list groups guests by (group, status, menu, table, list).
 */
abstract class GuestListGroup {
    abstract val id: Int
    abstract val name: String?

    /** Whether the guest list offers options (rename, remove, select) for this section. */
    open fun canEdit(): Boolean = false

    companion object {
        /** Guests in no group: the list's trailing section. */
        private const val NO_GROUP = -1

        fun defaultId(): Int = NO_GROUP
        fun unassignedGroupId(): Int = NO_GROUP
        fun ungroupedGroupId(): Int = NO_GROUP
    }
}
