package net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.model

import com.google.gson.annotations.SerializedName
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestGroup

/**
 * The guests not yet invited to an event, and the groups they belong to. Lists absent from the
 * payload read as empty.
 */
class AddGuestsResponse(
    @SerializedName("guests")
    private val guestList: List<Guest>?,
    @SerializedName("groups")
    private val groupList: List<GuestGroup>?,
) {
    val guests: List<Guest> get() = guestList.orEmpty()
    val groups: List<GuestGroup> get() = groupList.orEmpty()
}
