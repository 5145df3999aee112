/*
 * Defines the cookie operations the auth layer relies on. These cover writing, clearing and
 * flushing session cookies, reading single values or the user id, filling a UserEntity from a
 * cookie string, and judging login state from cookies against the session user.
 */
package app.auth

import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity
import net.wellavik.core.core_domain_user.managers.Cookies

interface CookieRepository {
    fun clearCookies(url: String, domainName: String)

    fun getNormalizedCookies(domain: String): String?

    fun flushCookies()

    fun fillUserFromCookies(cookies: String, currentUser: UserEntity)

    fun getCookieValue(url: String, key: String): String?

    fun setCookie(domain: String, cookieId: String, cookieValue: String)

    fun getUserIdFromCookies(url: String): String?

    fun getAuthStatus(urlString: String): AuthStatus

    fun setCookies(url: String, domainName: String, cookies: Cookies)

    fun isLoggedIn(url: String): Boolean

    fun setGpAnonIdCookie(
        domain: String, gpAnonId: String, onCookieSet: (Boolean) -> Unit
    )
}
