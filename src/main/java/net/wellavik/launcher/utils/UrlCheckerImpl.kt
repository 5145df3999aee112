/*
 * Implements the URL checks as plain substring tests and compares sessions by the authsolic query
 * value read through UrlUtils.
 */
package net.wellavik.launcher.utils

import android.text.TextUtils

class UrlCheckerImpl(
    private val urlUtils: UrlUtils
) : UrlChecker {

    override fun isUserRequestUrl(url: String?): Boolean {
        // Both substrings may appear anywhere in the URL, in any order; null gives false.
        return url?.run { contains("authsolic") && contains("ureq.php") } == true
    }

    override fun isSameAuthSolicSession(previousUrl: String?, currentUrl: String?): Boolean {
        if (!isAuthSolicUrl(previousUrl) || !isAuthSolicUrl(currentUrl)) return false

        val previousAuthSolic = extractAuthSolic(previousUrl)
        val currentAuthSolic = extractAuthSolic(currentUrl)

        // Two URLs that both lack the value do not count as the same session. For example,
        // "?authsolic=abc" in both URLs gives true, while empty values give false.
        return !TextUtils.isEmpty(previousAuthSolic) &&
                TextUtils.equals(previousAuthSolic, currentAuthSolic)
    }

    override fun isAuthSolicUrl(url: String?): Boolean {
        return url?.run { contains("authsolic") } == true
    }

    fun extractAuthSolic(url: String?): String? {
        return urlUtils.extractQueryParameter(url, "authsolic")
    }
}
