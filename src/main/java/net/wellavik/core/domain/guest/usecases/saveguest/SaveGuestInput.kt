package net.wellavik.core.domain.guest.usecases.saveguest

/**
 * A guest to add or edit: the name as typed, the RSVP status and the events the guest is invited to.
 */
data class SaveGuestInput(
    val fullName: String,
    val statusId: Int,
    val addEzRsvpFlowFlag: Boolean,
    val eventIds: List<Int>,
    val groupId: Int? = null
)
