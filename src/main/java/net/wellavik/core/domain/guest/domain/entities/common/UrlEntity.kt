package net.wellavik.core.domain.guest.domain.entities.common

/**
 * The address of an uploaded file.
 */
data class UrlEntity(
    val url: String
)
