package inboxmodel

/** The home screen's inbox card: its title, the latest conversations and the footer link's text. */
data class InboxContent(
    val title: String?,
    val items: List<InboxItem>?,
    val footer: Footer?
) {
    data class Footer(val text: String?)
}

/** One conversation of the inbox card; date is in seconds. */
data class InboxItem(
    val id: String,
    val contact: Contact?,
    val date: Long?,
    val message: String?,
    val reminder: String?,
    val messageCount: Int?,
    val unreadMessageCount: Int?
) {
    data class Contact(val name: String?, val avatar: Avatar?, val online: Boolean?)

    data class Avatar(val letter: String?, val color: String?, val imageUrl: String?)
}
