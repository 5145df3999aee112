/*
 * Fetches the countries from the location repository and converts each to the caller's type,
 * turning conversion exceptions and repository failures into Failure results.
 */
package app.countries

import app.locations2.LocationRepository
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

internal class GetCountryListUseCaseImpl(private val locationRepository: LocationRepository) :
    GetCountryListUseCase, Converter {

    /**
     * A NoInternet failure becomes ErrorResponse.NoInternet, so callers can tell an offline state
     * apart; any other failure becomes Unexpected with the error as its cause.
     */
    override fun <T : Any> invoke(type: KClass<T>): Single<Result<List<T>, ErrorResponse>> =
        locationRepository.getCountries()
            .map { result ->
                when (result) {
                    is Success -> try {
                        // One item that fails to convert fails the whole list, so no partial list
                        // is ever returned.
                        Success(result.value.map { convert(it, type) })
                    } catch (e: Exception) {
                        Failure(CountryListError.Unexpected(e))
                    }
                    is Failure -> Failure(
                        if (result.error is NoInternet) ErrorResponse.NoInternet(result.error) else CountryListError.Unexpected(result.error)
                    )
                }
            }
}
