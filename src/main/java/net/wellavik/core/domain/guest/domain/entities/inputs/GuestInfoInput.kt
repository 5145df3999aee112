package net.wellavik.core.domain.guest.domain.entities.inputs

import com.google.gson.annotations.SerializedName

/**
 * The guest form's values; eventList (sent as "eventIds") names the events the guest is invited to.
 */
data class GuestInfoInput(
    val fullName: String,
    val statusId: Int,
    val addEzRsvpFlowFlag: Boolean,
    val groupId: Int? = null,
    @SerializedName("eventIds") val eventList: List<Int> = emptyList(),
    val email: String? = null
)
