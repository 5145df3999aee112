package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model

/** One guest count of the event (attending, pending, ...) with its icon. */
data class GuestStatsItem(
    val title: String?,
    val count: Int,
    val iconUrl: String? = null,
)
