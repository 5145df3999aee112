package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model

/** A menu of the event and how many guests chose it. */
data class MenuInfoItem(
    val title: String?,
    val count: Int,
)
