package net.wellavik.core.domain.guest.domain.entities.event

/**
 * Guest analytics, of the whole list or of one event: the title and icon, the attendance counts and
 * the titled sections of counts (guest stats, ages, groups, menus) that the statistics screen shows.
 */
data class NordaNoEntity(
    val title: String? = null,
    val iconUrl: String? = null,
    val attendanceInfo: Attendance = Attendance(),
    val guestStatsInfo: Section = Section(),
    val genderInfo: Section? = null,
    val groupsInfo: Section = Section(),
    val menuInfo: Section = Section()
) {
    data class Attendance(val total: Int = 0, val attending: Int = 0, val declined: Int = 0)
    data class Section(val title: String? = null, val itemList: List<Item> = emptyList())
    data class Item(val title: String? = null, val count: Int = 0, val iconUrl: String? = null, val colorHex: String? = null)
}
