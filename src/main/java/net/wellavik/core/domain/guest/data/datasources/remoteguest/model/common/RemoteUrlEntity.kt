/*
 * Wraps one nullable URL from remote data, with no default value.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.common

data class RemoteUrlEntity(
    val url: String?
)
