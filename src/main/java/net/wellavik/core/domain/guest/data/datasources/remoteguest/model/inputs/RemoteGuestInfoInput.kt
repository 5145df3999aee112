package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs

/**
 * The guest form's values as sent; eventsInfo is the JSON array of the events the guest is invited to; email, when given, the guest's address.
 */
data class RemoteGuestInfoInput(
    val fullName: String,
    val statusId: Int,
    val addEzRsvpFlowFlag: Boolean,
    val groupId: Int? = null,
    var eventsInfo: String? = null,
    val email: String? = null
)
