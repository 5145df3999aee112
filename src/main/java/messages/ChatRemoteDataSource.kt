/*
 * Fetches a chat through a ChatApi created from HttpClient for coreApiUrl and converts the
 * Retrofit response into a Result. Every failure path ends as Failure rather than a Single error,
 * except errors raised by the Single itself. A missing connection short-circuits to
 * Failure(NoInternet).
 */
package messages

import api.ChatApi
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.PojoResponseAndError
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.extensions.httpCodeToError
import com.bravatec.android.lib.http_client.client.HttpClient
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteChatEntity
import retrofit2.Response
import io.reactivex.rxjava3.core.Single

internal class ChatRemoteDataSource(
    private val httpClient: HttpClient,
    private val coreApiUrl: String,
    private val isInternetAvailable: () -> Boolean,
) : ChatDataSource {

    override fun fetchChat(type: String, itemId: String, url: String): Single<Result<RemoteChatEntity, CustomError>> {
        return createApi().fetchChat(type, itemId, url).toResultSingle()
    }

    /**
     * isInternetAvailable is evaluated when fetchChat is called, not when the Single is
     * subscribed. When it returns false, the request Single is never subscribed.
     */
    private fun <T> Single<Response<PojoResponseAndError<T>>>.toResultSingle(): Single<Result<T, CustomError>> =
        if (isInternetAvailable())
            this.map { it.toResult() }
        else Single.just(Failure(NoInternet()))

    /**
     * A ChatApi is requested from httpClient on every fetchChat call.
     */
    private fun createApi(): ChatApi = httpClient.create(ChatApi::class.java, coreApiUrl)

    /**
     * Non-2xx responses, an absent body, a body error and a null response all throw inside the
     * try. The catch then turns each one into a CustomError using the HTTP code together with the
     * exception.
     */
    private fun <T> Response<PojoResponseAndError<T>>.toResult(): Result<T, CustomError> {
        return try {
            if (!this.isSuccessful) throw Exception(this.errorBody()?.string())
            // For example, a 200 with a null body throws NotFound, which reaches httpCodeToError
            // with code 200.
            val body = this.body() ?: throw NotFound()
            when (val error = body.error) {
                // The response value is used only when the body's error is null.
                null -> Success(body.response ?: throw NotFound())
                else -> throw Exception(error.message ?: "Unexpected error")
            }
        } catch (e: Exception) {
            Failure(this.code().httpCodeToError(e))
        }
    }
}
