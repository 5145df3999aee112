package deeplink

import sn0.JsonEscaper

/**
 * Holds the deep link the app was opened with until the first native page view that matches it
 * reports it, then forgets it.
 */
class DeepLinkTracker {

    var deepLink: String? = null

    fun currentDeepLink(): String? = deepLink

    // The page view's reduced path, already escaped for the script, goes together with the deep
    // link that led to it.
    fun buildDeepLinkScript(reduced: String): String =
        "trackPTrafico(\"$reduced\", \"${JsonEscaper.escape(deepLink.orEmpty())}\");"

    fun clearDeepLink() {
        deepLink = null
    }

    /** Runs the page's tracking action now when a deep link led to it; the tab position is not needed here. */
    fun schedule(action: () -> Unit, position: Int) {
        if (deepLink != null) action()
    }

    /** The script that tracks the page at url together with the deep link that led to it. */
    fun resolve(url: String): String = buildDeepLinkScript(JsonEscaper.escape(android.net.Uri.parse(url).path.orEmpty()))

    fun clear() = clearDeepLink()
}
