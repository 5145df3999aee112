package net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.guestinfo

/** A guest as the server answers its save. */
data class FormInfoGuest(
    val id: Int,
    val name: String? = null
)
