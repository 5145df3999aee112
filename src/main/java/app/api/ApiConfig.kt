package app.api

import app.auth.CookieRepository
import app.session.SessionCookieProvider

/**
 * Reads the session cookies with the given names from the app's cookie store; cookies that are
 * not set are left out.
 */
class ApiConfig(
    private val cookieRepository: CookieRepository,
    private val sessionCookieNames: List<String>,
) : SessionCookieProvider {
    override fun sessionCookies(url: String): Map<String, String> =
        sessionCookieNames.mapNotNull { name -> cookieRepository.getCookieValue(url, name)?.let { name to it } }.toMap()
}
