/*
 * Runs a search by passing searchText, null included, straight to the repository, and turns the
 * outcome into a Result of the requested type. Thrown errors and conversion exceptions both end up
 * as failures routed through toUseCaseError.
 */
package vendorsearch

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single
import app.vendor.search.ProviderService as SearchRepository

class SearchUseCaseImpl constructor(
    private val repository: SearchRepository
) : SearchUseCase, Converter {

    /**
     * NotFound and BadRequest become SearchError.ThrowableError with the original error as cause,
     * NoInternet keeps its own category, and all other errors become ErrorResponse.Unexpected.
     */
    private fun toUseCaseError(error: CustomError): ErrorResponse {
        return when (error) {
            is NotFound, is BadRequest -> SearchError.ThrowableError(error)
            is NoInternet -> ErrorResponse.NoInternet(error)
            else -> ErrorResponse.Unexpected(error)
        }
    }

    /**
     * Wraps a throwable as the Unexpected failure that replaces an error signalled by the
     * repository Single.
     */
    private fun unexpectedFailure(exception: Throwable) =
        Failure(Unexpected(exception = exception))

    override fun <T : Any> search(
        searchText: String?,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> =
        repository.getSuggestGroup(searchText)
            .onErrorReturn { unexpectedFailure(it) }
            .map {
                when (it) {
                    is Failure -> Failure(toUseCaseError(it.error))
                    is Success -> {
                        try {
                            Success(convert(it.value, type))
                        } catch (ex: Exception) {
                            // A conversion exception is first wrapped in Unexpected and then
                            // passed through toUseCaseError like any repository failure.
                            Failure(toUseCaseError(Unexpected(exception = ex)))
                        }
                    }
                }
            }

}
