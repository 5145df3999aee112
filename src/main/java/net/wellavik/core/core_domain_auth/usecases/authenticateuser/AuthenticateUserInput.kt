package net.wellavik.core.core_domain_auth.usecases.authenticateuser

/**
 * What a log-in sends: email (or username) and password, or a Facebook or Google token.
 */
class AuthenticateUserInput(
    val email: String? = null,
    val username: String? = null,
    val password: String? = null,
    val userAgent: String? = null,
    val facebookToken: String? = null,
    val googleToken: String? = null,
    val type: String? = null,
    val authProvider: String? = null,
)
