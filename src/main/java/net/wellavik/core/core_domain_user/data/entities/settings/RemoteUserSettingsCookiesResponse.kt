package net.wellavik.core.core_domain_user.data.entities.settings

/**
 * The answer of the email and password updates: the session cookies that replace the old ones.
 */
data class RemoteUserSettingsCookiesResponse(
    val cookies: Cookies? = null,
) {
    data class Cookies(
        val phpSessionId: String? = null,
        val uc: String? = null,
        val tkwwAccessToken: String? = null,
        val tkwwRefreshToken: String? = null,
        val userId: String? = null,
        val userType: String? = null,
    )
}
