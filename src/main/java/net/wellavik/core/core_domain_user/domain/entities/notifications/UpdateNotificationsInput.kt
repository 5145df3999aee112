package net.wellavik.core.core_domain_user.domain.entities.notifications

/**
 * The body of `PATCH {userId}/notifications`: the flags of one channel to change; a channel left
 * null is not sent.
 */
data class UpdateNotificationsInput(
    val emailSettings: Map<String, Boolean?>? = null,
    val pushSettings: Map<String, Boolean?>? = null,
)
