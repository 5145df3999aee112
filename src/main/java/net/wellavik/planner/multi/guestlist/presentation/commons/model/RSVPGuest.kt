package net.wellavik.planner.multi.guestlist.presentation.commons.model

import contacts.list.ListItem

/** A guest as the RSVP request lists it: picked by ticking, and only reachable with an email. */
class RSVPGuest(
    val id: Int,
    val name: String,
    val surname: String = "",
    val email: String = "",
) : ListItem.Contact() {
    override fun fullName(): String = "$name $surname".trim()
}
