/*
 * Models a page address, either plain or locked with visibility and lock modes; every string
 * defaults to empty.
 */
package session

sealed class PageUrl(val url: String) {
    class SimplePageUrl (
        url: String = ""
    ) : PageUrl(
        url = url
    )

    class LockedPageUrl (
        url: String = "",
        private val visibilityMode : String = "",
        private val lockMode: String = ""
    ) : PageUrl(
        url = url
    ) {

        fun getLockMode() = lockMode

        fun getVisibilityMode() = visibilityMode
    }
}
