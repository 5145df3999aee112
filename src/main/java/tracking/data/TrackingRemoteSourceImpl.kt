/*
 * Sends internal trackings over HTTP. sendInternalTrackings serializes the input to raw JSON and
 * builds a Retrofit call through the HttpClient against rootUrl. sendIfOnline then either maps
 * that call's response into a Result or returns a NoInternet failure at once. Responses that are
 * not successful become typed CustomErrors chosen by status code.
 */
package tracking.data

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.http_client.client.HttpClient

import java.net.HttpURLConnection

import io.reactivex.rxjava3.core.Single

import net.wellavik.core.core_domain_tracking.data.datasources.remotetracking.model.RemoteSendInternalTrackingsInput

import retrofit2.Response

internal class TrackingRemoteSourceImpl(
    private val httpClient: HttpClient,
    private val rootUrl: String,
    private val isInternetAvailable: () -> Boolean
) : TrackingRemoteSource, Converter {

    override fun sendInternalTrackings(input: RemoteSendInternalTrackingsInput): Single<Result<Boolean, CustomError>> =
        sendIfOnline(
            createApi().postTrackings(
                trackingsJson = input.convertToJsonRaw
            )
        )

    /**
     * The connectivity check runs when the Single is built, not when it is subscribed. When
     * offline, the call that was already built is dropped without being subscribed, so no request
     * is sent.
     */
    private fun sendIfOnline(
        call: Single<Response<Void>>
    ): Single<Result<Boolean, CustomError>> =
        if (isInternetAvailable()) {
            // Only responses are mapped here. Transport exceptions from the call are not caught
            // and reach the subscriber as an error signal.
            call.map { response ->
                response.toEmptyResult()
            }
        } else Single.just(
            Failure(
                com.bravatec.android.lib.base.classes.NoInternet()
            )
        )

    /**
     * The error body text becomes the Throwable's message, so a 404 response yields
     * Failure(NotFound) carrying that text.
     */
    private fun Response<Void>.toEmptyResult(): Result<Boolean, CustomError> =
        if (isSuccessful) Success(true)
        else Failure(toCustomError(code(), Throwable(errorBody()?.string())))

    /**
     * Status codes other than 400, 401 and 404, such as 500, fall through to Unexpected.
     */
    private fun toCustomError(code: Int, exception: Throwable): CustomError =
        when (code) {
            HttpURLConnection.HTTP_BAD_REQUEST -> BadRequest(throwable = exception)
            HttpURLConnection.HTTP_UNAUTHORIZED -> Unauthorized(throwable = exception)
            HttpURLConnection.HTTP_NOT_FOUND -> NotFound(throwable = exception)
            else -> Unexpected(throwable = exception)
        }

    private fun createApi(): TrackingApi =
        httpClient.create(
            TrackingApi::class.java,
            rootUrl
        )
}
