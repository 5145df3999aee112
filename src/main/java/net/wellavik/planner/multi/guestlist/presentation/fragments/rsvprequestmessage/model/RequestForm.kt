package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage.model

import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingInfo

/** The RSVP request form as the screen shows it: the default message and the couple's details. */
data class RequestForm(
    val message: String?,
    val weddingInfo: WeddingInfo,
)
