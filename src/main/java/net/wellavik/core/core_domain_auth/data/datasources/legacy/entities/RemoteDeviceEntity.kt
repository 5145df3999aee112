package net.wellavik.core.core_domain_auth.data.datasources.legacy.entities

/**
 * A device as the device API keeps it: its push token, app version, the users it is tied to and
 * its app sessions. Times are in seconds.
 */
data class RemoteDeviceEntity(
    val deviceToken: String?,
    val version: String?,
    val idCustomUser: String?,
    val idUser: Int?,
    val appSessions: Int?,
    val registeredAt: Long?,
    val lastHeartbeat: Long?,
)
