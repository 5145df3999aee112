package net.wellavik.core.core_domain_auth.domain.entities.responses

/**
 * A signed-in session: the cookies the web host and the API expect.
 */
class AuthResponse(val cookie: Cookie) {
    class Cookie(
        val phpSessionId: String,
        val uc: String?,
        val tkwwAccessToken: String?,
        val tkwwRefreshToken: String?,
        val userId: String,
        val userType: String,
    )
}
