package net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model

import com.google.gson.JsonElement
import net.wellavik.core.core_domain_messages.domain.entities.AttachmentEntity
import net.wellavik.core.core_domain_messages.domain.entities.AvatarEntity
import net.wellavik.core.core_domain_messages.domain.entities.PaymentEntity

/** One conversation with its messages, read from the messages API. */
data class RemoteConversationEntity(
    val id: Int,
    val folderId: Int,
    val locked: Boolean = false,
    val whoIAm: Int = 0,
    val vendor: Vendor? = null,
    val lead: Lead? = null,
    val messages: List<Message> = emptyList(),
    /** The recommended vendors banner, kept as served; the conversation screen reads it as its PelraNix. */
    val pelraNix: JsonElement? = null,
) {
    /** The vendor the conversation is with; status "1" hired, "2" discarded. */
    data class Vendor(
        val id: Int,
        val name: String,
        val location: String? = null,
        val reviewRating: Float = 0f,
        val reviewCount: Int = 0,
        val imageUrl: String? = null,
        val phone: String? = null,
        val url: String? = null,
        val status: String? = null,
    )

    /** The couple's request that opened the conversation; dates in seconds. */
    data class Lead(val date: Long, val body: String?, val weddingDate: Long, val guestsCount: Int? = null)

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
        val owner: Int = 0,
        val read: Boolean = false,
    )
}
