/*
 * Posts a tools action over HTTP and turns the response into a Result. performAction builds a
 * fresh ToolsApi for the configured base URL, sends the action as the request URL, and hands the
 * pending call to executeIfOnline, which maps the response or answers NoInternet at once.
 */
package tools

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.http_client.client.HttpClient
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

class ToolsActionRepositoryImpl(
    private val httpClient: HttpClient,
    private val toolsApiUrl: String,
    private val isInternetAvailable: () -> Boolean,
) : ToolsActionRepository {

    override fun performAction(action: String): Single<Result<Boolean, CustomError>> =
        createApi().linksLayerShowed(action).executeIfOnline()


    /**
     * Emits a *SUCCESS* only with the [Boolean] value `true`
     * or a [Failure] with [NoInternet] or any [CustomError]
     */
    private fun Single<Response<Void>>.executeIfOnline(): Single<Result<Boolean, CustomError>> =
        if (isInternetAvailable()) {
            map { it.toEmptyResult() }
        } else {
            // Connectivity is checked when performAction runs, not on subscription, so a Single
            // subscribed later keeps that answer.
            Single.just(Failure(NoInternet()))
        }

    private fun createApi(): ToolsApi = httpClient.create(ToolsApi::class.java, toolsApiUrl)

    private fun Response<Void>.toEmptyResult(): Result<Boolean, CustomError> {
        return if (isSuccessful) {
            Success(true)
        } else {
            // An unsuccessful response carries its error body text, null if there is none, as the
            // Throwable message.
            val error = Throwable(this.errorBody()?.string())
            Failure(Unexpected(throwable = error))
        }
    }
}
