package net.wellavik.planner.multi.guestlist.presentation.commons.model

/**
 * A group of guests (family, friends, ...). Only a removable group offers adding a guest in it.
 */
data class GuestGroup(
    override val id: Int,
    override val name: String?,
    val canRemove: Boolean,
    val isSelected: Boolean,
) : GuestListGroup() {
    override fun canEdit(): Boolean = canRemove
}
