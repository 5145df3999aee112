package hv

/** Keeps the deep link the app was opened with until the page it leads to reports its visit. */
interface DeepLinkTracker {
    fun currentDeepLink(): String?
    fun buildDeepLinkScript(reduced: String): String
    fun clearDeepLink()
}
