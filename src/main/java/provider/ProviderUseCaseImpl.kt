/*
 * Fetches filters from ProviderService by converting the ProviderInput to a FilterQuery and
 * converting the service result to the caller's requested type. toUseCaseError maps each failure
 * to an ErrorResponse, so failures reach subscribers as Failure values rather than Rx error
 * signals.
 */
package provider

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
import app.guest.model.FilterQuery
import app.vendor.search.ProviderService

class ProviderUseCaseImpl(
    private val repository: ProviderService,
) : ProviderUseCase, Converter {

    override fun <T : Any> execute(
        input: ProviderInput,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>> {
        // The try only covers building the Single. A synchronous exception from the input
        // conversion or getFilters becomes BadRequest, which ends as UseCaseError.CauseError.
        return try {
            val filterOptions = convert(input, FilterQuery::class)

            repository
                .getFilters(filterOptions)
                .onErrorReturn { exception -> Failure(Unexpected(cause = exception)) }
                .map { result ->
                    when (result) {
                        is Success -> {
                            // Conversion runs inside map, so its exceptions are caught here; a
                            // failed conversion yields ErrorResponse.Unexpected instead of
                            // erroring the stream.
                            try {
                                val filterResult = result.value
                                Success(convert(filterResult, type))
                            } catch (e: Exception) {
                                Failure(Unexpected(cause = e).toUseCaseError())
                            }
                        }

                        is Failure -> Failure(result.error.toUseCaseError())
                    }
                }
        } catch (e: Exception) {
            // A failure while building the request is reported as a bad request
            Single.just(Failure(BadRequest(cause = e).toUseCaseError()))
        }
    }

    /**
     * NotFound and BadRequest become UseCaseError.CauseError, and NoInternet becomes
     * ErrorResponse.NoInternet. Any other CustomError, such as the Unexpected made from a stream
     * error, becomes ErrorResponse.Unexpected.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse {
        return when (this) {
            is NotFound,
            is BadRequest -> UseCaseError.CauseError(cause = this)

            is NoInternet -> ErrorResponse.NoInternet(cause = this)

            else -> ErrorResponse.Unexpected(cause = this)
        }
    }

}
