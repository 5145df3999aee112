package net.wellavik.domain.homescreen.vendorsearch.model

/** A vendor added to the user's team: its page in the team. */
class VendorSearchAddEntity(val url: String?)
