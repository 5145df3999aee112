package net.wellavik.core.domain.guest.usecases.saveguest

/**
 * A guest to add or edit: the name as typed, the RSVP status, the events the guest is invited to and the e-mail typed.
 */
data class SaveGuestInput(
    val fullName: String,
    val statusId: Int,
    val addEzRsvpFlowFlag: Boolean,
    val eventIds: List<Int>,
    val groupId: Int? = null,
    val email: String? = null
)
