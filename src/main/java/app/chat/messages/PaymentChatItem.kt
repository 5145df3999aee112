/*
 * A payment row, item type 4 by default, that ties payment and conversation ids to display
 * strings, where action and the avatar URL are the only reassignable fields.
 */
package app.chat.messages

class PaymentChatItem(
        override val itemType: Int = 4,
        override val timestamp: Long,
        override val isUserSender: Boolean,
        val hasBeenSeen: Boolean,
        override var userAvatarUrl: String? = null,
        val isUserOnline: Boolean,
        val senderName: String? = null,
        val amountMessage: String,
        var action: String?,
        val message: String,
        val conversationId: Int,
        val paymentId: Int,
        val receiverName: String,
        val formattedAmount: String
) : AvatarChatItem
