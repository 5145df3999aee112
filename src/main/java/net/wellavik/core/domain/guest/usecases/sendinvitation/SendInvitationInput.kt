package net.wellavik.core.domain.guest.usecases.sendinvitation

/**
 * The online invitation being edited; the editor fills it field by field before it is sent.
 */
data class SendInvitationInput(
    var title: String = "",
    var message: String = "",
    var coverUrl: String? = null,
    var userName: String = "",
    var partnerName: String = "",
    var eventId: Int? = null,
    var date: Long? = null,
    var location: String = "",
    var vendorId: String? = null,
    var includeWeddingWebsite: Boolean = false,
    var includeRsvp: Boolean = false,
    var guestIdList: List<Int> = emptyList()
)
