/*
 * Maps the messaging data source's inbox, conversation and send-message calls into domain results.
 * Each successful payload becomes the matching entity, failures pass through, and conversion
 * exceptions are wrapped as Unexpected. The bulk state changes (read, delete, archive) first turn
 * each ConversationStateInput into an "id-folderId" string key and then call the data source.
 * Payment confirmation and vendor booking are forwarded without mapping, so their Any-typed
 * results come straight from the data source.
 */
package app.friends

import app.messages.repository.ConversationRepository
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import messages.MessagesRepository
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_messages.domain.entities.ConversationEntity
import net.wellavik.core.core_domain_messages.domain.entities.InboxEntity
import net.wellavik.core.core_domain_messages.domain.entities.InboxStateEntity
import net.wellavik.core.core_domain_messages.domain.inputs.ConversationStateInput
import net.wellavik.core.core_domain_messages.domain.inputs.MessageInput

class ConversationRepositoryImpl(
    private val remoteDS: MessagesRepository
) : ConversationRepository, Converter {

    /**
     * The page, search and folder id go to the data source unchanged, so a null search or folderId
     * reaches it as null.
     */
    override fun getInbox(
        page: Int,
        search: String?,
        folderId: Int?
    ): Single<Result<InboxEntity, CustomError>> = remoteDS.getInbox(page, search, folderId).map { result ->
        when (result) {
            is Failure -> result
            is Success -> try {
                val inboxEntity: InboxEntity = convert(result.value, InboxEntity::class)
                Success(inboxEntity)
            } catch (exception: Exception) {
                Failure(Unexpected(exception = exception))
            }
        }
    }

    override fun get(id: Int): Single<Result<ConversationEntity, CustomError>> =
        remoteDS.getConversation(id).map { result ->
            when (result) {
                is Failure -> result
                is Success -> {
                    try {
                        val conversationEntity: ConversationEntity =
                            convert(result.value, ConversationEntity::class)
                        Success(conversationEntity)
                    } catch (exception: Exception) {
                        Failure(Unexpected(exception = exception))
                    }
                }
            }
        }

    /**
     * The payment id is sent as the data source's paymentToken argument. The conversation id,
     * body, attachment ids and traffic provider data all come from messageInput, and a successful
     * reply is converted into a single ConversationEntity.Message.
     */
    override fun sendMessage(
        messageInput: MessageInput,
        paymentId: Int?
    ): Single<Result<ConversationEntity.Message, CustomError>> = remoteDS.sendMessage(
        conversationId = messageInput.conversationId,
        paymentToken = paymentId,
        message = messageInput.body,
        attachmentIdList = messageInput.attachmentIdList,
        trafficProviderData = messageInput.trafficProviderData
    ).map { result ->
        when (result) {
            is Failure -> result
            is Success -> {
                try {
                    val messages = convert(result.value, ConversationEntity.Message::class)
                    Success(messages)
                } catch (exception: Exception) {
                    Failure(Unexpected(exception = exception))
                }
            }
        }
    }

    override fun setPaymentToken(conversationId: Int, paymentToken: String): Single<Result<Any, CustomError>> {

        return remoteDS.confirmPayment(conversationId, paymentToken)
    }

    override fun markConversationsRead(
        conversations: List<ConversationStateInput>,
        read: Boolean
    ): Single<Result<InboxStateEntity, CustomError>> {

        // Each key joins the id and the folder id with a dash, so id 42 in folder 3 becomes
        // "42-3". An empty input list still makes the call, with an empty key list.
        val conversationsId:MutableList<String> = mutableListOf()
        conversations.forEach {
            conversationsId.add("${it.id}-${it.folderId}")
        }
        return remoteDS.markAsRead(
            conversationsId,
            read
        ).map { result ->
            when (result) {
                is Failure -> result
                is Success -> try {
                    // A null success payload is not treated as an error. It maps to
                    // InboxStateEntity(null), and only a non-null payload goes through convert,
                    // which can throw.
                    val inboxStateEntity: InboxStateEntity =
                        result.value?.let { convert(it, InboxStateEntity::class) } ?: InboxStateEntity(null)
                    Success(inboxStateEntity)
                } catch (exception: Exception) {
                    Failure(Unexpected(null, exception))
                }
            }
        }
    }

    /**
     * Builds the same "id-folderId" keys and hands them to deleteConversations. That call's result
     * is returned without any conversion or exception catching.
     */
    override fun updateConversationStates(conversations: List<ConversationStateInput>): Single<Result<Any, CustomError>> {
        val conversationsId: MutableList<String> = mutableListOf()
        conversations.forEach {
            conversationsId.add("${it.id}-${it.folderId}")
        }
        return remoteDS.deleteConversations(conversationsId)
    }

    override fun setArchived(
        conversations: List<ConversationStateInput>,
        archive: Boolean
    ): Single<Result<Any, CustomError>> {

        // The keys have the same "id-folderId" form as in markConversationsRead. The archive flag
        // is passed along with them unchanged.
        val conversationsId: MutableList<String> = mutableListOf()
        conversations.forEach {
            conversationsId.add("${it.id}-${it.folderId}")
        }
        return remoteDS.setConversationsArchived(conversationsId, archive)
    }

    override fun setVendorBooked(vendorId: Int, booked: Boolean): Single<Result<Any, CustomError>> {
        return remoteDS.setVendorBooked(vendorId, booked)
    }
}
