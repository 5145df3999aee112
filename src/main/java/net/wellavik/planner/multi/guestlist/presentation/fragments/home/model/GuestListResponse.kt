package net.wellavik.planner.multi.guestlist.presentation.fragments.home.model

import com.google.gson.annotations.SerializedName
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Banner
import net.wellavik.planner.multi.guestlist.presentation.commons.model.DorleNia
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestGroup
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestList
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestMenu
import net.wellavik.planner.multi.guestlist.presentation.commons.model.SolviLiaBanner
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeltaNix

/**
 * The guest list's home as the home use case converts it from the home entity: counts, events,
 * groups and guests. Every field has a default, so what the entity does not hold (menus, tables,
 * lists) reads as empty; guests added after a save are appended to guestList.
 */
data class GuestListResponse(
    val totalGuests: Int? = null,
    val totalAttending: Int? = null,
    val totalDeclined: Int? = null,
    val showOnboarding: Boolean = false,
    val iconUrl: String? = null,
    val banner: Banner? = null,
    val solviLiaBanner: SolviLiaBanner? = null,
    val shareUrl: String? = null,
    val eventList: List<WeltaNix>? = null,
    @SerializedName("groups") val groupList: List<GuestGroup> = emptyList(),
    @SerializedName("guests") val guestList: MutableList<Guest> = mutableListOf(),
    @SerializedName("menus") val menuList: List<GuestMenu> = emptyList(),
    @SerializedName("tables") val tableList: List<DorleNia> = emptyList(),
    @SerializedName("lists") val list: List<GuestList> = emptyList(),
    val trackingInfo: TrackingInfo = TrackingInfo(),
) {
    data class TrackingInfo(val url: String? = null, val javascript: String = "")
}
