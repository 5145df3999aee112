/*
 * Calls the deals HTTP API through a Retrofit service and turns each raw Response into a Result
 * with a CustomError on failure. Each call first asks the connectivity lambda, and when offline it
 * returns NoInternet instead of the request. Fetched deals are also unwrapped from their
 * PojoResponse envelope. getDeals serves the data source interface by delegating to fetchDeals.
 */
package deals

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.PojoResponse
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.http_client.client.HttpClient
import dealsmodel.DealsResponseDto
import java.net.HttpURLConnection
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

class DealsRepositoryImpl(
    private val httpClient: HttpClient,
    private val apiUrl: String,
    private val isInternetAvailable: () -> Boolean,
) : DealsRepository, DealsRemoteDataSource {

    /**
     * Custom getter, so httpClient.create runs on every access and each call gets a service built
     * for apiUrl.
     */
    private val service get() = httpClient.create(DealsService::class.java, apiUrl)

    override fun fetchDeals(): Single<Result<DealsResponseDto, CustomError>> =
        service.fetchDeals()
            .withInternetCheck()
            .map { it.toPojoFinalResult() }

    override fun getDeals(): Single<Result<DealsResponseDto, CustomError>> = fetchDeals()

    override fun optInDeals(dealIds: List<Int>): Single<Result<Any, CustomError>> =
        service.optInDeal(dealIds = dealIds)
            .withInternetCheck()
            .map { it.toFinalResult() }

    /**
     * Connectivity is checked once, when the chain is assembled, not on subscribe. When offline,
     * the request Single is discarded and a NoInternet failure is emitted instead.
     */
    private fun <T> Single<Response<T>>.withInternetCheck(): Single<Result<T, CustomError>> =
        if (isInternetAvailable.invoke()) {
            map { it.toResult() }
        } else {
            Single.just(Failure(NoInternet()))
        }

    /**
     * Passes failures through unchanged and re-wraps the success value as it is.
     */
    private fun <T> Result<T, CustomError>.toFinalResult(): Result<T, CustomError> =
        when (this) {
            is Success -> Success(value)
            is Failure -> this
        }

    private fun <T> Result<PojoResponse<T>, CustomError>.toPojoFinalResult(): Result<T, CustomError> =
        when (this) {
            is Success -> Success(value.response)
            is Failure -> this
        }

    /**
     * A 2xx response with no body becomes NotFound. For any other code, the error body text
     * becomes the message of the Throwable handed to toCustomError.
     */
    private fun <T> Response<T>.toResult(): Result<T, CustomError> =
        if (isSuccessful) {
            body()?.let { Success(it) } ?: Failure(NotFound())
        } else {
            Failure(toCustomError(code(), Throwable(errorBody()?.string())))
        }

    /**
     * Example: a 401 yields Unauthorized, while 403 or 500 fall through to Unexpected.
     */
    private fun toCustomError(code: Int, exception: Throwable): CustomError =
        when (code) {
            HttpURLConnection.HTTP_BAD_REQUEST -> BadRequest(exception = exception)
            HttpURLConnection.HTTP_UNAUTHORIZED -> Unauthorized(exception = exception)
            HttpURLConnection.HTTP_NOT_FOUND -> NotFound(exception = exception)
            else -> Unexpected(exception = exception)
        }
}
