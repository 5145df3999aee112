package net.wellavik.planner.multi.guestlist.presentation.commons.model

import com.google.gson.annotations.SerializedName

/** A list of an event's guests; its name is served as the list's title. */
data class GuestList(
    override val id: Int,
    @SerializedName("title")
    override val name: String?,
    val eventId: Int,
    val guestCount: Int,
) : GuestListGroup()
