package net.wellavik.planner.multi.guestlist.presentation.commons.model

import bif.form.BifEntity
import contacts.list.ListItem

/** A guest as the RSVP request lists it: picked by ticking, and only reachable with an email. */
class RSVPGuest(
    val id: Int,
    val name: String,
    val surname: String = "",
    var email: String = "",
) : ListItem.Contact() {
    override fun fullName(): String = "$name $surname".trim()

    /** The e-mail form edits this guest's e-mail, saved under the guest's id. */
    fun toEmailFormEntity(): BifEntity = object : BifEntity {
        override val id = this@RSVPGuest.id
        override val name = email
    }
}
