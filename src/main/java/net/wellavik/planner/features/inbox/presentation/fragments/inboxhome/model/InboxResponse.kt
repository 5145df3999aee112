package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model

import androidx.annotation.Keep
import com.bravatec.android.lib.base.interfaces.pagination.PaginationItem
import list.model.ListItem
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.planner.features.inbox.presentation.commons.model.Avatar
import com.google.gson.annotations.SerializedName

/**
 * Represents the response of the inbox data from the server.
 * @property conversationsCount: number of converstaions.
 * @property categories: list of available categories.
 * @property folders: list of available folders.
 * @property conversations: list of available conversations.
 * @property trackingInfo: object for analislis data in the inbox.
 * @property pendingMessages: quantity of messages pending.
 *
 */
@Keep
class InboxResponse(
    val hasFriends: Boolean,
    val conversationsCount: Int,
    val categories: List<Category> = ArrayList(),
    val folders: List<Folder> = ArrayList(),
    val conversations: List<Conversation> = ArrayList(),
    val trackingInfo: NativeDataTracking?,
    val pendingMessages: Int
) {
    @Keep
    enum class ConversationType {
        @SerializedName(value = "0")
        VENDOR,
        @SerializedName(value = "1")
        OTHER
    }

    @Keep
    class Contact(val id: Int, val name: String, val online: Boolean, val avatar: Avatar? = null)

    /**
     * The counters, body, read flag and selection are vars so the item can be updated in place.
     * isSelected starts as false.
     */
    @Keep
    class Conversation(
        override val id: Int,
        val folderId: Int,
        var body: String?,
        var messagesCount: Int,
        var lastMessageDate: Long,
        var unreadMessagesCount: Int,
        var read: Boolean,
        val reminder: String?,
        val contact: Contact,
        val archived: Boolean,
        val url: String,
        val type: ConversationType,
        var isSelected: Boolean = false
    ) : ListItem, PaginationItem {
        /**
         * The list item title is always the contact's name. Conversation has no title of its own.
         */
        override val title: String
            get() = contact.name
    }

    @Keep
    class Category(val id: Int, val title: String) {
        /**
         * ALL_ID equals the default categoryId of FolderChangeEvent, so an event built without a
         * category means all categories.
         */
        companion object {
            const val ALL_ID = 0
            const val PRIVATE_MESSAGES_ID = 3
            const val VENDOR_MESSAGES_ID = 16
        }
    }

    /**
     * Folder is a data class, so two folders with the same id and title are equal.
     * FolderChangeEvent equality depends on this.
     */
    @Keep
    data class Folder(val id: Int, val title: String) {
        /**
         * Because the companion is named Type, these constants can be reached as Folder.INBOX or
         * Folder.Type.INBOX.
         */
        companion object Type {
            const val INBOX = 1
            const val SENT = 8
            const val UNREAD = 9
            const val ARCHIVED = 10
        }
    }
}
