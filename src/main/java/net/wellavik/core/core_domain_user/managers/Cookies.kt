package net.wellavik.core.core_domain_user.managers

import java.io.Serializable

/**
 * The session cookies of a signed-in user, as the web host and the API expect them.
 */
class Cookies(
    val phpSessionId: String,
    val uc: String?,
    val tkwwAccessToken: String?,
    val tkwwRefreshToken: String?,
    val userId: String,
    val userType: String,
) : Serializable
