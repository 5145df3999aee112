/*
 * Contract for conversation and inbox operations, each returning a Single of Result so that
 * failures arrive as CustomError values. Reads return entities. The payment-token, archive,
 * vendor-booked and state updates return Result<Any>, while marking read returns an
 * InboxStateEntity and sending returns a ConversationEntity.Message.
 */
package app.messages.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_messages.domain.entities.ConversationEntity
import net.wellavik.core.core_domain_messages.domain.entities.InboxEntity
import net.wellavik.core.core_domain_messages.domain.entities.InboxStateEntity
import net.wellavik.core.core_domain_messages.domain.inputs.ConversationStateInput
import net.wellavik.core.core_domain_messages.domain.inputs.MessageInput

interface ConversationRepository {

    fun get(id: Int): Single<Result<ConversationEntity, CustomError>>

    fun setPaymentToken(conversationId: Int, paymentToken: String): Single<Result<Any, CustomError>>

    /**
     * search and folderId are nullable, so either filter can be left out.
     */
    fun getInbox(page: Int, search: String?, folderId: Int?): Single<Result<InboxEntity, CustomError>>

    /**
     * The read flag picks the direction, so the same call marks conversations read or unread.
     */
    fun markConversationsRead(conversations: List<ConversationStateInput>, read: Boolean):
            Single<Result<InboxStateEntity, CustomError>>

    fun setArchived(conversations: List<ConversationStateInput>, archive: Boolean):
            Single<Result<Any, CustomError>>

    fun setVendorBooked(vendorId: Int, booked: Boolean): Single<Result<Any, CustomError>>

    fun updateConversationStates(conversations: List<ConversationStateInput>):
            Single<Result<Any, CustomError>>

    /**
     * paymentId is nullable, so a message can be sent with no payment attached.
     */
    fun sendMessage(messageInput: MessageInput, paymentId: Int?):
            Single<Result<ConversationEntity.Message, CustomError>>
}
