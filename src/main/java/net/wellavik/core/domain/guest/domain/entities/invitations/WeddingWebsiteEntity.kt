package net.wellavik.core.domain.guest.domain.entities.invitations

/**
 * The couple's wedding website.
 */
data class WeddingWebsiteEntity(
    val websiteId: Long,
    val url: String? = null,
    val couplePath: String? = null
)
