package net.wellavik.core.core_domain_messages.domain.entities

/** One conversation with its messages, read from the messages API. */
data class ConversationEntity(
    val id: Int,
    val folderId: Int,
    val locked: Boolean = false,
    val whoIAm: Int = 0,
    val messages: List<Message> = emptyList(),
) {
    data class Message(
        val text: String,
        val htmlMessage: String?,
        val timeStamp: Long,
        val recipientId: Int,
        val senderId: Int,
        val senderName: String,
        val attachments: List<AttachmentEntity> = emptyList(),
        val payment: PaymentEntity? = null,
        val senderAvatar: AvatarEntity? = null,
        val media: String? = null,
    )
}
