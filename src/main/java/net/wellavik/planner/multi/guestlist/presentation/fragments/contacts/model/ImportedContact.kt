package net.wellavik.planner.multi.guestlist.presentation.fragments.contacts.model

import contacts.list.ListItem

/**
 * A contact picked from the phone's address book, as the contacts import screen lists it and
 * imports it as a guest.
 */
class ImportedContact(
    val name: String,
    val email: String? = null,
    val phone: String? = null,
) : ListItem.Contact() {
    override fun fullName(): String = name
}
