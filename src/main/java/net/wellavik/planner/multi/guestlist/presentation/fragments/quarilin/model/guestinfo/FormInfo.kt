package net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.guestinfo

import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestGroup

/** The guest form as served: the guest being edited (none for a new guest), the groups and the events. */
data class FormInfo(
    val guest: FormInfoGuestEditable? = null,
    val groupList: List<GuestGroup> = emptyList(),
    val eventList: List<FormInfoWeltaNix> = emptyList()
)
