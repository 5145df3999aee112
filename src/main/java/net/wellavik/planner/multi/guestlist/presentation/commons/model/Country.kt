package net.wellavik.planner.multi.guestlist.presentation.commons.model

/** A country the guest form offers for a guest's address. */
data class Country(
    val id: String,
    val desc: String
)
