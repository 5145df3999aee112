package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model

/** The event detail's summary card: the event's icon and title with its guest counts. */
data class EventDetailHeader(
    val iconUrl: String?,
    val title: String,
    val guestCount: Int,
    val attendingGuestCount: Int,
    val declinedGuestCount: Int,
)
