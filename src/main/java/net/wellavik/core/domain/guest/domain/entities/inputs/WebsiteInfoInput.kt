package net.wellavik.core.domain.guest.domain.entities.inputs

/**
 * The wedding website to create.
 */
data class WebsiteInfoInput(
    val eventUuid: String,
    val rootUrl: String,
    val websiteId: Long,
    val eventId: String? = null
)
