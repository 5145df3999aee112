package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.planner.features.inbox.presentation.commons.model.Avatar

/**
 * One conversation as the conversation screen shows it, converted from the messages API's
 * conversation: its vendor, the lead that opened it, its messages and the recommended vendors.
 * Message fields carry the API's names (text, htmlMessage, timeStamp) as their serialized names.
 */
@Keep
class ConversationResponse(
    val id: Int,
    val folderId: Int,
    val locked: Boolean = false,
    val whoIAm: String? = null,
    val hasDistinctUsers: Boolean = false,
    val vendor: Vendor? = null,
    val lead: Lead,
    val messages: List<Message> = emptyList(),
    val pelraNix: PelraNix? = null,
    val trackingInfo: NativeDataTracking? = null,
) {
    @Keep
    class Vendor(
        val id: Int,
        val name: String,
        val location: String? = null,
        val reviewRating: Float = 0f,
        val reviewCount: Int = 0,
        val imageUrl: String? = null,
        val phone: String? = null,
        val url: String? = null,
        var status: VendorStatusOption? = null,
    )

    /** The values the status picker offers; value is the picker item's id. */
    @Keep
    enum class VendorStatusOption(val value: Int) {
        @SerializedName("1")
        HIRED(1),

        @SerializedName("2")
        DISCARDED(2)
    }

    /** The couple's request that opened the conversation; date and weddingDate in seconds. */
    @Keep
    class Lead(val date: Long, val body: String?, val weddingDate: Long, val guestsCount: Int? = null)

    /**
     * owner 1 is the other party. date is in seconds. conversationId and senderName are set by the
     * screen after loading.
     */
    @Keep
    class Message(
        @SerializedName("text") val body: String,
        @SerializedName("htmlMessage") val bodyHtml: String? = null,
        @SerializedName("timeStamp") val date: Long,
        val owner: Int = 0,
        var conversationId: Int = 0,
        var senderName: String? = null,
        val read: Boolean = false,
        val title: String? = null,
        val payment: Payment? = null,
        val attachments: List<Attachment> = emptyList(),
        val name: String? = null,
        val avatar: Avatar? = null,
        val url: String? = null,
    )

    @Keep
    class Payment(
        val type: Type,
        val title: String,
        val amountLabel: String,
        val paymentId: Int,
        val paid: Boolean,
    ) {
        @Keep
        enum class Type {
            @SerializedName("request")
            REQUEST,

            @SerializedName("payment")
            PAYMENT
        }
    }

    @Keep
    class Attachment(val id: String, val title: String, val url: String)

    /** The recommended vendors banner: its texts, two images, link and tracking urls. */
    @Keep
    class PelraNix(
        val url: String? = null,
        val bookedTitle: String? = null,
        val bookedButtonText: String? = null,
        val defaultTitle: String? = null,
        val defaultButtonText: String? = null,
        val imgSrc1: String? = null,
        val imgSrc2: String? = null,
        val tracking: Tracking? = null,
    ) {
        @Keep
        class Tracking(val open: String? = null, val close: String? = null)
    }
}
