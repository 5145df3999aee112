/*
 * A text message row, item type 2 by default, with the same sender, seen and online fields as the
 * other avatar rows.
 */
package app.chat.messages

class TextChatItem(
        override val itemType: Int = 2,
        override val timestamp: Long,
        override val isUserSender: Boolean,
        val hasBeenSeen: Boolean,
        override var userAvatarUrl: String? = null,
        val isUserOnline: Boolean,
        val senderName: String? = null,
        val message: String
) : AvatarChatItem
