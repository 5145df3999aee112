package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model

import com.google.gson.annotations.SerializedName
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Banner
import net.wellavik.planner.multi.guestlist.presentation.commons.model.DorleNia
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestGroup
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestList
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestMenu
import net.wellavik.planner.multi.guestlist.presentation.commons.model.SolviLiaBanner

/**
 * One event's detail as the event-detail use case converts it from the event entity: its title and
 * counts, its guests and the groups, menus, tables and lists they are sorted into. Lists the
 * entity does not hold read as empty.
 */
data class EventDetailResponse(
    val title: String,
    val iconUrl: String?,
    val totalGuests: Int,
    @SerializedName("attending") val totalAttending: Int,
    @SerializedName("declined") val totalDeclined: Int,
    @SerializedName("guests") private val guests: List<Guest>?,
    @SerializedName("groups") private val groups: List<GuestGroup>?,
    @SerializedName("menus") private val menus: List<GuestMenu>?,
    @SerializedName("tables") private val tables: List<DorleNia>?,
    @SerializedName("lists") private val lists: List<GuestList>?,
    val banner: Banner?,
    val solviLiaBanner: SolviLiaBanner?,
    @SerializedName("trackingInfo") private val tracking: TrackingInfo?,
    val shareUrl: String? = null,
    val numberOfNotAddedGuests: Int? = null,
) {
    val guestList: List<Guest> get() = guests.orEmpty()
    val groupList: List<GuestGroup> get() = groups.orEmpty()
    val menuList: List<GuestMenu> get() = menus.orEmpty()
    val tableList: List<DorleNia> get() = tables.orEmpty()
    val listList: List<GuestList> get() = lists.orEmpty()
    val trackingInfo: TrackingInfo get() = tracking ?: TrackingInfo()

    data class TrackingInfo(val url: String? = null, val javascript: String = "")
}
