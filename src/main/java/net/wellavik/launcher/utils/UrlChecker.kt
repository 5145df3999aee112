/*
 * Tests URLs for the authsolic marker and for the user request page, and checks whether two URLs
 * carry the same authsolic value.
 */
package net.wellavik.launcher.utils

interface UrlChecker {
    fun isUserRequestUrl(url: String?): Boolean
    fun isSameAuthSolicSession(previousUrl: String?, currentUrl: String?): Boolean
    fun isAuthSolicUrl(url: String?): Boolean
}
