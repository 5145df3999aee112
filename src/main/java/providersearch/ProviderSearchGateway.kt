/*
 * Runs a provider search. The input is converted to a CityQuery, and the service's city-group
 * result is either mapped to an ErrorResponse failure or converted to the caller's type. Errors
 * come back as Failure values inside the Single by three routes, each passing through
 * toUseCaseError.
 */
package providersearch

import app.guest.model.CityQuery
import app.vendor.search.ProviderService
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
import net.wellavik.core.core_domain_vendor.domain.entities.ProviderEntity

class ProviderSearchGateway(
    private val repository: ProviderService,
) : ProviderSearchSource, Converter {
    override fun <T : Any> searchProviders(input : ProviderSearchInput, type: KClass<T>): Single<Result<T, ErrorResponse>> {

        // The outer try covers work done while building the Single, such as converting the input
        // to CityQuery. An exception there is reported as BadRequest, which becomes
        // SearchCauseError and is emitted at once via Single.just.
        return try {
            repository.getCityGroup(convert(input,CityQuery::class))
                .onErrorReturn(::toFailure)
                .map { result ->
                    when (result) {
                        is Failure -> Failure(toUseCaseError(result.error))
                        is Success -> {
                            // A failed result conversion is tagged Unexpected, so it falls to the
                            // else branch and becomes ErrorResponse.Unexpected.
                            try {
                                Success(convert(result.value, type))
                            } catch (e: Exception) {
                                Failure(toUseCaseError(Unexpected(cause = e)))
                            }
                        }
                    }
                }
        } catch (e: Exception){
            Single.just(Failure(toUseCaseError(BadRequest(throwable = e))))
        }
    }

    /**
     * Service stream errors arrive here as Unexpected from toFailure, so they map to
     * ErrorResponse.Unexpected, while NoInternet keeps its own kind.
     */
    private fun toUseCaseError(error: CustomError): ErrorResponse =
        when (error) {
            is NotFound,
            is BadRequest,
            -> SearchError.SearchCauseError(error)
            is NoInternet -> ErrorResponse.NoInternet(error)
            else -> ErrorResponse.Unexpected(error)
        }

    /**
     * Transforma cualquier error a un [Failure]
     */
    private fun toFailure(throwable: Throwable): Result<ProviderEntity.CityGroup, CustomError> =
        Failure(Unexpected(cause = throwable))
}
