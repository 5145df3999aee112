package net.wellavik.core.core_domain_user.domain.entities.settings

/**
 * Session cookies handed back by an account change; empty when the answer held none.
 */
data class CookiesEntity(
    val phpSessionId: String? = null,
    val uc: String? = null,
    val tkwwAccessToken: String? = null,
    val tkwwRefreshToken: String? = null,
    val userId: String? = null,
    val userType: String? = null,
)
