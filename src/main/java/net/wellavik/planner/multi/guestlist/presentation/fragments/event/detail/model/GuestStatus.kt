package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model

import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestListGroup

/** The attendance tab's section for one answer; guests fall into it by their status id. */
data class GuestStatus(val status: Guest.Status) : GuestListGroup() {
    override val id: Int get() = status.value
    override val name: String? get() = null
}
