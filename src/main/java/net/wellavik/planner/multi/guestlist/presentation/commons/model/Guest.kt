package net.wellavik.planner.multi.guestlist.presentation.commons.model

import com.google.gson.annotations.SerializedName

/**
 * A guest as the guest-list screens show it. The field names are the domain guest's, so a guest
 * converted from the served list keeps its values; related guests absent from the payload read as
 * an empty list.
 */
data class Guest(
    val id: Int,
    val name: String,
    val surname: String,
    var status: Status,
    @SerializedName("groupId")
    private val groupIdOrNull: Int?,
    @SerializedName("tableId")
    private val tableIdOrNull: Int?,
    @SerializedName("menuId")
    private val menuIdOrNull: Int?,
    @SerializedName("listId")
    private val listIdOrNull: Int?,
    @SerializedName("relatedGuestList")
    private val relatedGuests: List<Guest>?,
    var parentId: Int?,
    var isSelected: Boolean,
) {
    val email: String? = null
    val group: String? = null
    val menu: String? = null
    val isRelatedGuest: Boolean = false
    val eventList: List<Event>? = null

    /** Ids absent from the payload read as -1: no group, table, menu or list. */
    val groupId: Int get() = groupIdOrNull ?: NONE_ID
    val tableId: Int get() = tableIdOrNull ?: NONE_ID
    val menuId: Int get() = menuIdOrNull ?: NONE_ID
    val listId: Int get() = listIdOrNull ?: NONE_ID
    val fullName: String get() = "${name.orEmpty()} ${surname.orEmpty()}".trim()
    val relatedGuestList: List<Guest> get() = relatedGuests.orEmpty()
    val statusId: Int get() = status.value
    val isCouple: Boolean get() = relatedGuestList.isNotEmpty()

    private companion object {
        const val NONE_ID = -1
    }

    data class Event(
        val id: Int,
        val title: String?,
        val status: Int,
        val tableId: Int?,
        val menuId: Int?,
        val listId: Int?,
    )

    /** RSVP status, served as its number. */
    enum class Status(val value: Int) {
        @SerializedName("-1") NONE(-1),
        @SerializedName("0") PENDING(0),
        @SerializedName("1") ATTENDING(1),
        @SerializedName("2") DECLINED(2);

        companion object {
            fun fromValue(value: Int?): Status = values().firstOrNull { it.value == value } ?: NONE
        }
    }
}
