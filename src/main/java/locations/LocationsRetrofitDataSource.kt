/*
 * Fetches cities and countries through a Retrofit API built from the HTTP client and base URL on
 * every call. Each request goes through ensureOnline, which either short-circuits with NoInternet
 * or turns the raw Response into a Result. toFinalResult then unwraps the PojoResult envelope so
 * callers receive the plain list. HTTP status codes and error codes found in a response body are
 * both translated to CustomError subtypes by one shared mapping.
 */
package locations

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.PojoResult
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.http_client.client.HttpClient
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model.RemoteCityEntity
import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model.RemoteCountryEntity
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteResponse
import retrofit2.Response

class LocationsRetrofitDataSource internal constructor(
    private val httpClient: HttpClient,
    private val apiUrl: String,
    private val isInternetAvailable: () -> Boolean
) : LocationsRemoteDataSource {

    override fun searchCities(
        searchText: String,
        countryId: String
    ): Single<Result<List<RemoteCityEntity>, CustomError>> =

        createApi()
            .searchCities(
                searchText,
                countryId
            )
            .ensureOnline()
            .map { it.toFinalResult() }

    override fun getCountries(): Single<Result<List<RemoteCountryEntity>, CustomError>> =

        createApi()
            .getCountries()
            .ensureOnline()
            .map { it.toFinalResult() }

    private fun createApi() =
        httpClient
            .create(
                LocationsApi::class.java,
                apiUrl
            )

    /**
     * Only a Success is unwrapped to its envelope's result; a Failure is returned unchanged.
     */
    private fun <T> Result<PojoResult<T>, CustomError>.toFinalResult(): Result<T, CustomError> =
        when(this) {

            is Success -> {
                Success(value.result)
            }
            is Failure ->
                this
        }

    // A successful response without body counts as not found; an error inside the body is mapped by its code.
    private fun <T : Any> Response<T>.toResult(): Result<T, CustomError> {
        return if (isSuccessful) {

            val body = body()
            if (body == null) {

                Failure(NotFound())
            } else {

                // The body counts as an error only when it is a RemoteResponse whose error is set;
                // a body of any other type is a Success.
                when ((body as? RemoteResponse)?.error) {
                    null -> Success(body)
                    else -> {

                        val responseError = (body as? RemoteResponse)?.error
                        val throwable = Throwable(responseError?.message)
                        // A missing error code falls back to 500, which maps to Unexpected. An
                        // error code of 401 gives Unauthorized even though the HTTP status was
                        // successful.
                        Failure(
                            toCustomError(responseError?.code ?: 500, throwable)
                        )
                    }
                }
            }
        } else {

            // For a non-successful status, the error body text becomes the exception message and
            // the HTTP code picks the error type, so 404 gives NotFound and 503 gives Unexpected.
            val throwable = Throwable(errorBody()?.string())
            Failure(toCustomError(code(), throwable))
        }
    }

    private fun toCustomError(code: Int, throwable: Throwable): CustomError = when(code) {

        400 -> BadRequest(exception = throwable)
        401 -> Unauthorized(exception = throwable)
        404 -> NotFound(exception = throwable)
        else -> Unexpected(exception = throwable)
    }

    /**
     * Connectivity is checked once, when the chain is assembled and not on subscription. When
     * offline, the request Single is never subscribed, so no HTTP call is made.
     */
    private fun <T : Any> Single<Response<T>>.ensureOnline(): Single<Result<T, CustomError>> =

        if (isInternetAvailable.invoke()) {

            map {

                it.toResult()
            }
        } else {

            Single.just(
                Failure(
                     NoInternet()
                )
            )
        }
}
