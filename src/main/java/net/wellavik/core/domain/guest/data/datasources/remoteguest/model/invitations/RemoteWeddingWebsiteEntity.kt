package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations

/**
 * The couple's wedding website.
 */
data class RemoteWeddingWebsiteEntity(
    val websiteId: Long,
    val url: String? = null,
    val couplePath: String? = null
)
