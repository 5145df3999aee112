/*
 * Declares the remote operations for the message inbox, conversations, friends, payments, vendor
 * booking and attachments. Each call reports its outcome as a Result with CustomError instead of a
 * stream error type. All calls return a Single except the attachment upload, which returns an
 * Observable that can emit several results.
 */
package messages

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Progression
import com.bravatec.android.lib.base.classes.Result
import java.io.File
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteAttachmentEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteConversationEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteFriendEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteInboxEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteInboxStateEntity
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

interface MessagesRepository {
    /**
     * search and folderId are nullable, so an inbox page can be requested without either filter.
     */
    fun getInbox(page: Int, search: String?, folderId: Int?): Single<Result<RemoteInboxEntity, CustomError>>
    fun getConversation(conversationId: Int): Single<Result<RemoteConversationEntity, CustomError>>
    fun getFriends(): Single<Result<List<RemoteFriendEntity>, CustomError>>
    /**
     * paymentToken, attachmentIdList and trafficProviderData are nullable, while the message text
     * is required.
     */
    fun sendMessage(
        conversationId: Int,
        paymentToken: Int?,
        message: String,
        attachmentIdList: List<String>?,
        trafficProviderData: String?,
    ): Single<Result<RemoteConversationEntity.Message, CustomError>>

    fun confirmPayment(conversationId: Int, paymentToken: String): Single<Result<Any, CustomError>>
    fun setVendorBooked(vendorId: Int, booked: Boolean): Single<Result<Any, CustomError>>

    /**
     * The bulk conversation operations take conversation ids as strings, whereas getConversation
     * takes an Int id.
     */
    fun deleteConversations(conversations: List<String>): Single<Result<Any, CustomError>>
    fun setConversationsArchived(conversations: List<String>, archive: Boolean): Single<Result<Any, CustomError>>
    /**
     * Unlike delete and archive, marking as read returns the resulting RemoteInboxStateEntity.
     */
    fun markAsRead(conversations: List<String>, read: Boolean): Single<Result<RemoteInboxStateEntity, CustomError>>

    /**
     * Emits Progression-wrapped results, allowing progress to be observed before the final
     * RemoteAttachmentEntity arrives.
     */
    fun uploadAttachment(conversationId: Int, attachment: File): Observable<Result<Progression<RemoteAttachmentEntity>, CustomError>>
}
