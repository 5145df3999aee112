package net.wellavik.planner.multi.guestlist.presentation.commons.model

import com.google.gson.annotations.SerializedName

/**
 * A table of an event's seating chart, with the guests seated at it.
 */
data class DorleNia(
    override val id: Int,
    override val name: String?,
    val type: Type?,
    val size: Int,
    val guestIds: List<Int>?,
) : GuestListGroup() {

    /** Table shapes, served by name; a custom table is the generic one named by the couple. */
    enum class Type(val value: String) {
        @SerializedName("round") ROUND("round"),
        @SerializedName("rectangular") RECTANGULAR("rectangular"),
        @SerializedName("imperial") IMPERIAL("imperial"),
        @SerializedName("custom") GENERIC("custom"),
    }
}
