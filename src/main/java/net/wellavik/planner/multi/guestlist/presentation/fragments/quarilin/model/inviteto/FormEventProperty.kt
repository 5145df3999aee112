package net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.inviteto

/** One choice made for a guest in an event: its attendance, table, menu or list. */
data class FormEventProperty(
    val id: Int? = null,
    val name: String? = null,
    val value: String? = name,
    val type: Type,
    val eventId: Int
) {
    enum class Type { ATTENDANCE, TABLE, MENU, LIST }
}
