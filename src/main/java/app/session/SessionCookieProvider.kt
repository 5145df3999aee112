package app.session

/**
 * The session cookies the API calls carry, by name.
 */
interface SessionCookieProvider {
    fun sessionCookies(url: String): Map<String, String>
}
