package net.wellavik.core.core_domain_user.domain.entities.notifications

import com.google.gson.JsonObject

/**
 * The user's notification settings: the account's email and the flags of each channel.
 */
data class NotificationsSettingsEntity(
    val email: String? = null,
    val notifications: JsonObject? = null,
)
