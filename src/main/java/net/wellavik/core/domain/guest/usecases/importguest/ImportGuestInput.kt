package net.wellavik.core.domain.guest.usecases.importguest

/**
 * Contacts to add as guests, optionally to one event.
 */
data class ImportGuestInput(
    val guests: List<ContactInfo>,
    val eventId: Int?
) {
    data class ContactInfo(
        val name: String,
        val email: String? = null,
        val phone: String? = null
    )
}
