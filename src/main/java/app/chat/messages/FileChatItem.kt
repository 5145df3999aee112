/*
 * A chat row for a sent file, item type 3 by default, holding its name and attachment URL plus
 * sender details.
 */
package app.chat.messages

class FileChatItem(
        override val itemType: Int = 3,
        override val timestamp: Long,
        override val isUserSender: Boolean,
        val hasBeenSeen: Boolean,
        override var userAvatarUrl: String? = null,
        val isUserOnline: Boolean,
        val senderName: String? = null,
        val fileName: String,
        val attachmentUrl: String
) : AvatarChatItem
