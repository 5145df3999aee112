package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model

import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking

/** An event's guest statistics as the statistics screen reads them, with the page's tracking. */
data class NordaNoResponse(
    val title: String? = null,
    val iconUrl: String? = null,
    val attendanceInfo: AttendanceInfo = AttendanceInfo(),
    val guestStatsInfo: Section<GuestStatsItem> = Section(),
    val genderInfo: Section<GenderInfoItem>? = null,
    val groupsInfo: Section<GroupsInfoItem> = Section(),
    val menuInfo: Section<MenuInfoItem> = Section(),
    val trackingInfo: NativeDataTracking = NativeDataTracking()
) {
    data class AttendanceInfo(val total: Int = 0, val attending: Int = 0, val declined: Int = 0)

    /** A titled section of counts. */
    data class Section<T>(val title: String? = null, val itemList: List<T> = emptyList())
}
