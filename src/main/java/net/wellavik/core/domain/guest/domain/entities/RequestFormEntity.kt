package net.wellavik.core.domain.guest.domain.entities

/**
 * The RSVP request form: the default message and the links it can carry.
 */
data class RequestFormEntity(
    val message: String? = null,
    val url: String? = null,
    val websiteUrl: String? = null
)
