package net.wellavik.core.core_domain_user.data.entities.notifications

import com.google.gson.JsonObject

/**
 * The answer of `GET {userId}/notifications`: the account's email and its notification flags, kept
 * as sent (email and push channels, each with its groups of flags).
 */
data class RemoteNotificationsSettingsEntity(
    val email: String? = null,
    val notifications: JsonObject? = null,
)
