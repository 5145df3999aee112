/*
 * Parses one JSON string into a conversation message and returns Success, or a Failure wrapping
 * the exception when anything throws. The idLead, url and body fields must be present. The actor,
 * bodyHtml, attachments and payment fields are optional and fall back to empty strings, empty
 * lists, null or default numbers. The message time is the moment of parsing in seconds, not a
 * field of the JSON.
 */
package conversation.messages

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import java.util.Calendar
import java.util.concurrent.TimeUnit
import net.wellavik.core.core_domain_messages.domain.entities.AttachmentEntity
import net.wellavik.core.core_domain_messages.domain.entities.AvatarEntity
import net.wellavik.core.core_domain_messages.domain.entities.ConversationEntity
import net.wellavik.core.core_domain_messages.domain.entities.PaymentEntity

object JsonToMessageMapper : (String) -> Result<ConversationEntity.Message, Unexpected> {
    override fun invoke(jsonString: String): Result<ConversationEntity.Message, Unexpected> =
        try {
            // A root that is not an object, such as a JSON array, makes asJsonObject throw, and
            // the catch turns that into a Failure.
            val jsonObject = JsonParser.parseString(jsonString).asJsonObject
            val actorObject = jsonObject.get("actor")?.asJsonObject
            val paymentObject = jsonObject.get("payment")?.asJsonObject

            // idLead may be a number or a numeric string: "12" gives 12, while a missing field or
            // "abc" throws.
            val leadId = jsonObject.get("idLead").asString.toInt()
            val media = jsonObject.get("url").asString
            val text = jsonObject.get("body").asString
            // An explicit JSON null is treated like an absent field and gives null instead of
            // throwing.
            val htmlMessage = jsonObject.get("bodyHtml")?.takeUnless { it.isJsonNull }?.asString
            // Whole seconds from the current clock: 2,500 ms gives 2 s, because the fraction is
            // dropped.
            val timestamp = TimeUnit.MILLISECONDS.toSeconds(Calendar.getInstance().timeInMillis)
            val actorName = actorObject?.get("name")?.asString.orEmpty()
            val actorAvatar = AvatarEntity(
                small = actorObject?.get("avatar")?.asString,
                medium = "",
                large = "",
            )
            val attachments: List<AttachmentEntity> =
                jsonObject.get("attachments")?.asJsonArray?.map { element: JsonElement ->
                    val attachmentsObject = element.asJsonObject
                    AttachmentEntity(
                        id = attachmentsObject.get("id")?.asString.orEmpty(),
                        title = attachmentsObject.get("title")?.asString.orEmpty(),
                        url = attachmentsObject.get("url")?.asString.orEmpty(),
                    )
                } ?: emptyList()
            // Each missing payment field gets its own default: an absent amount gives 0.0 and an
            // absent paymentId gives -1. So an empty payment object still yields a PaymentEntity.
            val paymentEntity: PaymentEntity? =
                paymentObject?.let { payment: JsonObject ->
                    PaymentEntity(
                        type = payment.get("type")?.asString.orEmpty(),
                        title = payment.get("title")?.asString.orEmpty(),
                        amountLabel = payment.get("amountLabel")?.asString.orEmpty(),
                        amount = payment.get("amount")?.asFloat ?: 0.0f,
                        paymentId = payment.get("paymentId")?.asInt ?: -1,
                        paid = payment.get("paid")?.asBoolean ?: false
                    )
                }

            // The lead id is used as both the sender and the conversation id, and the recipient is
            // fixed at 1.
            Success(
                ConversationEntity.Message(
                    text = text,
                    htmlMessage = htmlMessage,
                    timeStamp = timestamp,
                    recipientId = 1,
                    senderId = leadId,
                    conversationId = leadId,
                    senderName = actorName,
                    attachments = attachments,
                    payment = paymentEntity,
                    senderAvatar = actorAvatar,
                    media = media,
                )
            )
        } catch (exception: Throwable) {
            Failure(
                Unexpected(cause = exception)
            )
        }
}
