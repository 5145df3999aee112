/*
 * Reads a named query parameter from a URL and checks whether a URL is an authsolic URL.
 */
package net.wellavik.launcher.utils

interface UrlUtils {
    fun extractQueryParameter(url: String?, queryParameter: String): String?
    fun isAuthSolicUrl(url: String?): Boolean
}
