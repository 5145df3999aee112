package net.wellavik.planner.multi.guestlist.presentation.commons.model

import com.google.gson.annotations.SerializedName

/** An event of the guest list, as its event strip shows it. */
data class WeltaNix(
    val id: Int?,
    @SerializedName("title")
    val eventName: String?,
    val eventDate: String?,
    val eventLogo: String?,
) {
    val title: String? get() = eventName
    val subtitle: String? get() = eventDate
    val iconUrl: String? get() = eventLogo
}
