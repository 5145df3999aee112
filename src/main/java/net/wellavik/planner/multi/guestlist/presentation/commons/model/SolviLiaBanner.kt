package net.wellavik.planner.multi.guestlist.presentation.commons.model

/** The guest list's banner counting the guests' answers still waiting for review. */
data class SolviLiaBanner(
    val title: String?,
    val pendingNumber: Int,
)
