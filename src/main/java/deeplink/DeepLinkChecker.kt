/*
 * Tells whether a link's host equals "open"; malformed URLs yield false instead of throwing.
 */
package deeplink

import java.net.URL

class DeepLinkChecker {

    companion object {
        private const val OPEN_SCREEN = "open"
    }

    fun isOpenUrl(urlString: String): Boolean {
        return runCatching { URL(urlString).host == OPEN_SCREEN }.getOrElse { false }
    }
}
