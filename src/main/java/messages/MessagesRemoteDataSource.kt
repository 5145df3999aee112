/*
 * Implements the messages repository against two REST services: message calls go to the service
 * built for userApiUrl, and the favorite call goes to the one built for toolsApiUrl. Each
 * Single-returning call passes through wrapResult or wrapEmptyResult. These short-circuit to a
 * NoInternet failure when offline; otherwise they turn the Retrofit Response into a Success, or
 * into a failure chosen by HTTP status. Endpoints that answer with a PojoResponse envelope are
 * then unwrapped with toFinalResult. Attachment upload is the only stream: it emits progress
 * values while the multipart body is written, then an item carrying the server's attachment.
 */
package messages

import api.MessagesApi
import api.ToolsApi
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.PojoResponse
import com.bravatec.android.lib.base.classes.Progression
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.extensions.fileName
import com.bravatec.android.lib.base.extensions.toInt
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.base.interfaces.MimeTypeManager
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.client.HttpProgressRequestBody
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteAttachmentEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteConversationEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteFriendEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteInboxEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteInboxStateEntity
import retrofit2.Response
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.io.File
import java.net.HttpURLConnection

/**
 * The two URLs are the base URLs passed to httpClient.create for each service, and
 * isInternetAvailable is polled whenever a request is wrapped.
 */
class MessagesRemoteDataSource(
    private val httpClient: HttpClient,
    private val userApiUrl: String,
    private val toolsApiUrl: String,
    private val isInternetAvailable: () -> Boolean
) : MessagesRepository, Converter, MimeTypeManager {

    /**
     * Connectivity is checked once, when the wrapper is applied, not at subscription. When
     * offline, the request Single is dropped without being subscribed, so no HTTP call is made.
     */
    private fun <T> Single<Response<T>>.wrapResult(): Single<Result<T, CustomError>> = if (isInternetAvailable()) {
        map { it.toResult() }
    } else {
        Single.just(Failure(NoInternet()))
    }

    /**
     * Same connectivity rule as wrapResult, but for endpoints whose response body is ignored.
     */
    private fun Single<Response<Void>>.wrapEmptyResult(): Single<Result<Any, CustomError>> = if (isInternetAvailable()) {
        map { it.toEmptyResult() }
    } else {
        Single.just(Failure(NoInternet()))
    }

    /**
     * A 2xx with a body becomes Success, while a 2xx with no body, such as a 204, becomes
     * Failure(NotFound). Otherwise the error body text becomes the message of the Throwable
     * attached to the status-mapped error.
     */
    private fun <T> Response<T>.toResult(): Result<T, CustomError> {
        return if (isSuccessful) {
            body()?.let { Success(it) } ?: Failure(NotFound())
        } else {
            val throwable = Throwable(errorBody()?.string())
            val exception = code().toCustomError(throwable)
            Failure(exception)
        }
    }

    /**
     * Codes 400, 401 and 404 get their own error types; any other code, such as 500 or a 3xx,
     * becomes Unexpected.
     */
    private fun Int.toCustomError(exception: Throwable): CustomError {
        return when (this) {
            HttpURLConnection.HTTP_BAD_REQUEST -> BadRequest(cause = exception)
            HttpURLConnection.HTTP_UNAUTHORIZED -> Unauthorized(cause = exception)
            HttpURLConnection.HTTP_NOT_FOUND -> NotFound(cause = exception)
            else -> Unexpected(cause = exception)
        }
    }

    /**
     * Every endpoint method calls this afresh, and the service it returns is bound to userApiUrl.
     */
    private fun messagesApi(): MessagesApi {
        return httpClient.create(
            service = MessagesApi::class.java,
            baseUrl = userApiUrl
        )
    }

    private fun toolsApi(): ToolsApi {
        return httpClient.create(
            service = ToolsApi::class.java,
            baseUrl = toolsApiUrl
        )
    }

    /**
     * Any 2xx yields Success(true) without reading the body; errors map the same way as in
     * toResult.
     */
    private fun Response<Void>.toEmptyResult(): Result<Any, CustomError> {
        return if (isSuccessful) {
            Success(true)
        } else {
            val throwable = Throwable(errorBody()?.string())
            val exception = code().toCustomError(throwable)
            Failure(exception)
        }
    }

    // Unwraps the payload of a successful PojoResponse; failures pass through unchanged
    private fun <T> Result<PojoResponse<T>, CustomError>.toFinalResult(): Result<T, CustomError> {
        return when (this) {
            is Failure -> this
            is Success -> Success(value.response)
        }
    }

    override fun confirmPayment(
        conversationId: Int,
        paymentToken: String
    ) = messagesApi().confirmPayment(conversationId, paymentToken).wrapEmptyResult()

    override fun getInbox(page: Int, search: String?, folderId: Int?) =
        messagesApi().getInbox(page, search, folderId).wrapResult().map { it.toFinalResult() }

    override fun getConversation(conversationId: Int) =
        messagesApi().getConversation(conversationId).wrapResult().map { it.toFinalResult() }

    override fun getFriends() = messagesApi().getFriends().wrapResult().map { it.toFinalResult() }

    override fun sendMessage(
        conversationId: Int,
        paymentId: Int?,
        body: String,
        attachmentIds: List<String>?,
        trafficProviderData: String?
    ) = messagesApi().sendMessage(
        conversationId,
        paymentId,
        body,
        attachmentIds,
        trafficProviderData
    ).wrapResult().map { it.toFinalResult() }

    /**
     * Goes to the tools service rather than the messages one, sending the flag converted by toInt.
     */
    override fun setVendorBooked(vendorId: Int, booked: Boolean) = toolsApi().setFavorite(
        vendorId,
        booked.toInt
    ).wrapEmptyResult()

    override fun deleteConversations(conversations: List<String>) =
        messagesApi().deleteConversations(conversations).wrapEmptyResult()

    /**
     * true calls the archive endpoint and false the unarchive endpoint; both responses carry no
     * body.
     */
    override fun setConversationsArchived(conversations: List<String>, archive: Boolean) =
        (if (archive) messagesApi().setConversationsArchive(conversations) else messagesApi().setConversationsUnarchive(
            conversations
        )).wrapEmptyResult()

    /**
     * The read flag picks one of two endpoints, and the enveloped response is unwrapped like
     * getInbox.
     */
    override fun markAsRead(conversations: List<String>, read: Boolean) =
        (if (read) messagesApi().markConversationsAsUnread(conversations) else messagesApi().markConversationsAsRead(
            conversations
        )).wrapResult().map { it.toFinalResult() }

    // Emits upload progress while sending, then a final progression carrying the uploaded attachment
    override fun uploadAttachment(
        conversationId: Int,
        attachment: File
    ) = Observable.create<Result<Progression<RemoteAttachmentEntity>, CustomError>> { emitter ->
        if (!isInternetAvailable()) {
            // Offline is reported as a Failure item followed by completion, not through onError.
            emitter.onNext(Failure(NoInternet()))
            emitter.onComplete()
        } else {
            try {
                val composite = CompositeDisposable()
                // Disposing the returned Observable disposes this composite, which cancels both
                // the progress subscription and the upload request.
                emitter.setDisposable(composite)
                // An unknown or unparsable MIME type throws BadRequest, a CustomError that the
                // catch below turns into a Failure item.
                val mediaType = attachment.toMimeType?.toMediaTypeOrNull()
                    ?: throw BadRequest(message = "MediaType not found")
                val fileBody = HttpProgressRequestBody(attachment, mediaType, 1)

                // The single form part is named file and carries the name from the fileName
                // extension.
                val multipartBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", attachment.fileName, fileBody)
                    .build()

                // Each progress value from the request body is forwarded as a Success holding only
                // that value, before the server has answered.
                fileBody.progression.subscribe { progression ->
                    emitter.onNext(Success(Progression(progression)))
                }.addTo(composite)

                messagesApi().uploadAttachment(conversationId, multipartBody)
                    .doOnComplete {
                        emitter.onComplete()
                        composite.clear()
                    }
                    .doOnError {
                        // Transport failures are forwarded through onError, unlike HTTP error
                        // statuses.
                        emitter.onError(it)
                        composite.clear()
                    }
                    .doOnNext {
                        // A successful response is unwrapped from its envelope and sent as a 100
                        // progress item with the attachment. An HTTP error arrives as a Failure
                        // item, not as onError. Either way the stream then completes and the
                        // composite is cleared.
                        val result = it.toResult()
                        when (result) {
                            is Success -> {
                                emitter.onNext(Success(Progression(100f, result.value.response)))
                                emitter.onComplete()
                            }
                            is Failure -> {
                                emitter.onNext(result)
                                emitter.onComplete()
                            }
                        }
                        composite.clear()
                    }
                    .subscribe()
                    .addTo(composite)
            } catch (error: CustomError) {
                // Only CustomError is caught here; any other exception escapes the create block,
                // and RxJava routes it to onError.
                emitter.onNext(Failure(error))
                emitter.onComplete()
            }
        }
    }
}
