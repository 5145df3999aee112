package net.wellavik.planner.multi.guestlist.presentation.commons.model

import bif.form.BifEntity

/**
 * Anything the guest list groups guests by (group, status, menu, table, list).
 */
abstract class GuestListGroup : BifEntity {
    abstract override val id: Int
    abstract override val name: String?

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
