package net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model

/**
 * Answer of sign-in and sign-up: the session cookies of the signed-in user.
 */
class RemoteAuthResponse(val cookie: Cookie? = null) : RemoteResponse() {
    class Cookie(
        val phpSessionId: String? = null,
        val uc: String? = null,
        val tkwwAccessToken: String? = null,
        val tkwwRefreshToken: String? = null,
        val userId: String? = null,
        val userType: String? = null,
    )
}
