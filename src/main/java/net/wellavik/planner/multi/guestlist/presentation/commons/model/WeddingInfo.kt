package net.wellavik.planner.multi.guestlist.presentation.commons.model

/** The couple's names, wedding date and wedding website, as an RSVP request shows them; an invitation adds the venue. */
data class WeddingInfo(
    val userName: String,
    val partnerName: String,
    val date: Long?,
    var website: WeddingWebsite,
    val location: String = "",
    val vendorId: String? = null,
)
