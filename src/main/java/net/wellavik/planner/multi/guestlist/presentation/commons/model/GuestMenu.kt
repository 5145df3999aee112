package net.wellavik.planner.multi.guestlist.presentation.commons.model

import com.google.gson.annotations.SerializedName

/**
 * A menu of an event (meat, fish, children's, ...), served with its title and how many guests
 * chose it.
 */
data class GuestMenu(
    override val id: Int,
    @SerializedName("title") override val name: String?,
    val guestCount: Int = 0,
) : GuestListGroup()
