package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs

/**
 * An online invitation to send to the guests of its event.
 */
data class RemoteInvitationInfoInput(
    val title: String,
    val message: String,
    val coverUrl: String? = null,
    val userName: String,
    val partnerName: String,
    val eventId: Int? = null,
    val date: Long? = null,
    val location: String,
    val vendorId: String? = null,
    val includeWeddingWebsite: Boolean,
    val includeRsvp: Boolean,
    val guestIdList: List<Int> = emptyList()
)
