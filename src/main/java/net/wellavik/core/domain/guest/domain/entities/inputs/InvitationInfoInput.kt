package net.wellavik.core.domain.guest.domain.entities.inputs

/**
 * An online invitation to send to the guests of its event (the picked ones, when a pick is given).
 */
data class InvitationInfoInput(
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
