/*
 * Declares the inbox calls, each returning the raw Retrofit Response so callers can check the HTTP
 * status before reading the body. Results come as PojoResponse-wrapped entities or as Void. The
 * bulk actions send conversation ids as repeated conversations[] form fields. Only the attachment
 * upload is an Observable; every other call is a Single.
 */
package api

import com.bravatec.android.lib.base.classes.PojoResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteAttachmentEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteConversationEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteFriendEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteInboxEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteInboxStateEntity
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The user's inbox: conversations, messages, friends and attachments (on the user API). */
interface MessagesApi {
    /**
     * The page number is always sent. A null search or folderId is left out of the query.
     */
    @GET("inbox/conversations")
    fun getInbox(
        @Query("page") page: Int,
        @Query("search") search: String?,
        @Query("folderId") folderId: Int?,
    ): Single<Response<PojoResponse<RemoteInboxEntity>>>

    @GET("inbox/conversations/{conversationId}")
    fun getConversation(@Path("conversationId") conversationId: Int): Single<Response<PojoResponse<RemoteConversationEntity>>>

    @GET("inbox/friends")
    fun getFriends(): Single<Response<PojoResponse<List<RemoteFriendEntity>>>>

    /**
     * A null paymentId, attachments list or trafficProviderData is left out of the form. Each
     * attachment id goes as its own attachments[] field, so ids a and b send two such fields.
     */
    @FormUrlEncoded
    @POST("inbox/conversations/{conversationId}")
    fun sendMessage(
        @Path("conversationId") conversationId: Int,
        @Field("paymentId") paymentId: Int?,
        @Field("body") body: String,
        @Field("attachments[]") attachmentIds: List<String>?,
        @Field("trafficProviderData") trafficProviderData: String?,
    ): Single<Response<PojoResponse<RemoteConversationEntity.Message>>>

    /**
     * The Void body means that success can only be read from the response status.
     */
    @FormUrlEncoded
    @POST("inbox/conversations/{conversationId}/payment")
    fun confirmPayment(
        @Path("conversationId") conversationId: Int,
        @Field("paymentToken") paymentToken: String,
    ): Single<Response<Void>>

    @FormUrlEncoded
    @POST("inbox/delete")
    fun deleteConversations(@Field("conversations[]") conversations: List<String>): Single<Response<Void>>

    @FormUrlEncoded
    @POST("inbox/archive")
    fun setConversationsArchive(@Field("conversations[]") conversations: List<String>): Single<Response<Void>>

    @FormUrlEncoded
    @POST("inbox/unarchive")
    fun setConversationsUnarchive(@Field("conversations[]") conversations: List<String>): Single<Response<Void>>

    /**
     * Unlike delete, archive and unarchive, read and unread answer with an inbox state entity.
     */
    @FormUrlEncoded
    @POST("inbox/read")
    fun markConversationsAsRead(
        @Field("conversations[]") conversations: List<String>,
    ): Single<Response<PojoResponse<RemoteInboxStateEntity>>>

    @FormUrlEncoded
    @POST("inbox/unread")
    fun markConversationsAsUnread(
        @Field("conversations[]") conversations: List<String>,
    ): Single<Response<PojoResponse<RemoteInboxStateEntity>>>

    /**
     * A multipart upload into one conversation. It is declared as an Observable, not a Single.
     */
    @POST("inbox/conversations/{conversationId}/attachments")
    fun uploadAttachment(
        @Path("conversationId") conversationId: Int,
        @Body body: MultipartBody,
    ): Observable<Response<PojoResponse<RemoteAttachmentEntity>>>
}
