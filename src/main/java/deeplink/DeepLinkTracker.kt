package deeplink

import sn0.JsonEscaper

/**
 * Holds the deep link the app was opened with until the first native page view that matches it
 * reports it, then forgets it.
 */
class DeepLinkTracker {

    var deepLink: String? = null

    fun currentDeepLink(): String? = deepLink

    // The page view's reduced path goes together with the deep link that led to it.
    fun buildDeepLinkScript(reduced: String): String =
        "trackPTrafico(\"$reduced\", \"${JsonEscaper.escape(deepLink.orEmpty())}\");"

    fun clearDeepLink() {
        deepLink = null
    }
}
