/*
 * Holds one chat row that shows an amount, tagged with item type 5 by default, along with sender,
 * seen and avatar details.
 */
package app.chat.messages

class AmountChatItem(
        override val itemType: Int = 5,
        override val timestamp: Long,
        override val isUserSender: Boolean,
        val hasBeenSeen: Boolean,
        override var userAvatarUrl: String? = null,
        val isUserOnline: Boolean,
        val senderName: String? = null,
        val amountTitle: String,
        val amountMessage: String
) : AvatarChatItem
