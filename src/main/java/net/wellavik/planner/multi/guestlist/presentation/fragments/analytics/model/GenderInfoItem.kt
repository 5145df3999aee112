package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model

/** One age or gender share of the event's guests, drawn in its colour. */
data class GenderInfoItem(
    val title: String?,
    val count: Int,
    val colorHex: String,
)
