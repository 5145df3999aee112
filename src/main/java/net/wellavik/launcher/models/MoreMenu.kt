package net.wellavik.launcher.models

/**
 * The more menu as the server sends it (auth/appMenuUser.php): the user header, the menu items,
 * and the pages that hide the bars or stack at the bottom.
 */
class MoreMenu(
    val user: User,
    val menu: List<Item>?,
    val hideBarsUrls: List<LockedUrl>?,
    val stackBottomUrls: List<SimpleUrl>?
) {
    class User(
        private val isLogged: Boolean,
        val profileUrl: String?,
        val avatarUrl: String?,
        val name: String?,
        val role: String?,
        val messagesUrl: String?,
        val messagesCount: Int?,
        val avatarColor: String?,
        val isLegacyWebsiteUser: Boolean
    ) {
        fun isLogged(): Boolean = isLogged
    }

    /**
     * A menu row; type tells how it opens ("javascript", "pusher", "feedback", guest apps), else
     * its link is opened. Items with a submenu expand instead.
     */
    class Item(
        val anchor: String?,
        val icon: String?,
        var badge: String?,
        val link: String,
        val tracking: String,
        val type: String?,
        val avatar: String,
        val submenu: List<Item>?
    )

    class LockedUrl(val url: String?, val visibilityMode: String?, val lockMode: String?)

    class SimpleUrl(val url: String?)
}
