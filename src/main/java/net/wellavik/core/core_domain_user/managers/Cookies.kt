package net.wellavik.core.core_domain_user.managers

import java.io.Serializable

/**
 * The session cookies of a signed-in user, as the web and the API hand them over.
 */
data class Cookies(
    val phpSessionId: String?,
    val uc: String?,
    val tkwwAccessToken: String?,
    val tkwwRefreshToken: String?,
    val userId: String?,
    val userType: String?,
) : Serializable
