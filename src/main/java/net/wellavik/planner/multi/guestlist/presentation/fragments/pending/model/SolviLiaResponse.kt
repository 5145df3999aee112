/*
 * Holds the pending-guest answer as Gson reads it; absent fields fall back to the constructor
 * defaults.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.pending.model

import com.google.gson.annotations.SerializedName
import net.wellavik.planner.multi.guestlist.presentation.commons.model.PendingGuest
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailResponse.TrackingInfo

/** The guests waiting for the couple's approval, with the screen's tracking. */
data class SolviLiaResponse(
    val total: Int = 0,
    val guests: List<PendingGuest> = emptyList(),
    @SerializedName("trackingInfo") private val tracking: TrackingInfo? = null,
) {
    /**
     * Gives a default TrackingInfo when the payload has no trackingInfo, so screens never get null
     * here.
     */
    val trackingInfo: TrackingInfo get() = tracking ?: TrackingInfo()
}
