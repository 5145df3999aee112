package net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.guestinfo

/** The guest form as served: the guest being edited (none for a new guest), the groups and the events. */
data class FormInfo(
    val guest: FormInfoGuestEditable? = null,
    val groupList: MutableList<Group> = mutableListOf(),
    val eventList: List<FormInfoWeltaNix> = emptyList()
) {
    /** A guest group the form offers. */
    data class Group(val id: Int, val name: String?)
}
