/*
 * Holds one inbox page as the remote data source reads it. Each nested type has the same fields as
 * its namesake inside InboxEntity, so the two stay in step. Lists default to empty and
 * trackingInfo to null. hasFriends, conversationsCount and pendingMessages have no default and
 * must always be given.
 */
package net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model

/** One page of the inbox: folders, categories and conversations. */
data class RemoteInboxEntity(
    val hasFriends: Boolean,
    val conversationsCount: Int,
    val categories: List<Category> = emptyList(),
    val folders: List<Folder> = emptyList(),
    val conversations: List<Conversation> = emptyList(),
    val trackingInfo: TrackingInfo? = null,
    val pendingMessages: Int,
) {
    /**
     * Every field may be null and defaults to null, so an empty TrackingInfo() is a valid value.
     */
    data class TrackingInfo(
        val title: String? = null,
        val url: String? = null,
        val path: String? = null,
        val reduced: String? = null,
        val customDimensions: Map<String, String>? = null,
        val contentGroups: Map<String, String>? = null,
    )

    data class Avatar(val imageUrl: String?, val colorHex: String?, val initial: String?)

    data class Contact(val id: Int, val name: String, val online: Boolean, val avatar: Avatar? = null)

    /**
     * Only body and reminder may be null; contact is required, so each conversation always carries
     * its other party.
     */
    data class Conversation(
        val id: Int,
        val folderId: Int,
        val body: String?,
        val messagesCount: Int,
        val lastMessageDate: Long,
        val unreadMessagesCount: Int,
        val read: Boolean,
        val reminder: String?,
        val contact: Contact,
        val archived: Boolean,
        val url: String,
        val type: String,
    )

    data class Category(val id: Int, val title: String)

    data class Folder(val id: Int, val title: String)
}
