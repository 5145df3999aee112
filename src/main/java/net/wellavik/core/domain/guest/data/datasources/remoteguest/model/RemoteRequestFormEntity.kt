package net.wellavik.core.domain.guest.data.datasources.remoteguest.model

/**
 * The RSVP request form: the default message and the links it can carry.
 */
data class RemoteRequestFormEntity(
    val message: String? = null,
    val url: String? = null,
    val websiteUrl: String? = null
)
