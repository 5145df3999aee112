/*
 * Reads query parameters out of URL strings with Android's Uri parser and catches any exception it
 * throws.
 */
package net.wellavik.launcher.utils

import android.net.Uri

class UrlQueryParserImpl : UrlUtils {
    override fun extractQueryParameter(
        url: String?,
        queryParameter: String
    ): String? =
        try {
            val uri = Uri.parse(url)
            uri.getQueryParameter(queryParameter)
        } catch (e: Exception) {
            ""
        }

    /**
     * True only when changePass is exactly "1"; an absent value or a parse failure gives false.
     */
    override fun isAuthSolicUrl(url: String?): Boolean =
        try {
            val uri = Uri.parse(url)
            "1" == uri.getQueryParameter("changePass")
        } catch (e: Exception) {
            false
        }
}
