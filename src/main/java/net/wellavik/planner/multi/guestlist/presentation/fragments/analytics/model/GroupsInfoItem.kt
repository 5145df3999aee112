package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model

/** A guest group of the event and how many of its guests belong to it, drawn in its colour. */
data class GroupsInfoItem(
    val title: String?,
    val count: Int,
    val colorHex: String,
)
