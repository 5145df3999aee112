/*
 * Nullable button title and link, nested inside RemoteBannerEntity when parsed.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.common

data class RemoteButtonEntity(
    val title: String? = null,
    val url: String? = null
)
