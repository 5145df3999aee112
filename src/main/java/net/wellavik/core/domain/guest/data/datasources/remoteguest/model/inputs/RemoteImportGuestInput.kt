package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs

/**
 * Contacts to add as guests, optionally to one event.
 */
data class RemoteImportGuestInput(
    val guests: List<ContactInfo> = emptyList(),
    val eventId: Int? = null
) {
    data class ContactInfo(
        val name: String,
        val email: String? = null,
        val phone: String? = null
    )
}
