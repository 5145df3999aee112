package net.wellavik.planner.multi.onboarding.presentation.activities.home.model

import app.auth.CookieRepository
import config.server.ServerConfig
import net.wellavik.core.core_domain_user.managers.Cookies

/**
 * Writes the session cookies of the sign-in on the web host, so the web pages open signed in.
 */
class WebSessionAuthenticationHandler(
    private val cookieRepository: CookieRepository,
    private val serverConfig: ServerConfig
) : AuthenticationHandler {

    override fun onAuthenticated(cookies: AuthResponse.Cookie) {
        cookieRepository.setCookies(
            serverConfig.webBaseUrl(),
            serverConfig.rootDomain(),
            Cookies(cookies.phpSessionId, cookies.uc, cookies.tkwwAccessToken, cookies.tkwwRefreshToken, cookies.userId, cookies.userType)
        )
    }
}
