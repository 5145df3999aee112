package net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.guestinfo

/** A known guest offered while a name is typed; the list shows its full name. */
data class FormInfoGuestSuggestion(
    val id: Int,
    val name: String,
    val lastName: String? = null,
    val email: String? = null
) {
    override fun toString(): String = listOfNotNull(name, lastName).joinToString(" ")
}
