package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs

/**
 * The wedding website to create.
 */
data class RemoteWebsiteInfoInput(
    val eventUuid: String,
    val rootUrl: String,
    val websiteId: Long,
    val eventId: String? = null
)
