/*
 * Runs city searches through the location repository and reshapes the reply for callers. A thrown
 * stream error is first replaced by an Unexpected failure, so the mapping step always receives a
 * Result rather than an error signal. Failures then have their CustomError translated into an
 * ErrorResponse, and successes have each city entity converted to the requested type.
 */
package app.search

import app.locations2.LocationRepository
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
import net.wellavik.core.core_domain_locations.domain.entities.CityEntity

internal class LocationSearchImpl(private val locationRepository: LocationRepository) :
    LocationSearch,
    Converter {
    override fun <T : Any> searchCities(
        searchText: String,
        countryId: String,
        type: KClass<T>,
    ): Single<Result<List<T>, ErrorResponse>> = locationRepository
        .searchCities(searchText, countryId)
        .onErrorReturn { e ->
            wrapUnexpected(e)
        }
        .map { result ->
            when (result) {
                is Failure -> Failure(result.error.toErrorResponse())
                is Success -> {
                    // Conversion is done per entity, so one bad city drops only itself: three
                    // entities with one failing conversion yield a two-item list.
                    val converted = ArrayList<T>()
                    for (entity in result.value) {
                        try {
                            converted.add(convert(entity, type))
                        } catch (e: Exception) {
                            // cities that cannot be converted are skipped
                        }
                    }
                    // An empty repository result, or one where every conversion fails, still
                    // counts as Success with an empty list.
                    Success(converted.toList())
                }
            }
        }

    /**
     * Typed to match the repository's Result, so onErrorReturn can substitute it directly into the
     * same stream.
     */
    private fun wrapUnexpected(exception: Throwable): Result<List<CityEntity>, CustomError> =
        Failure(Unexpected(cause = exception))

    /**
     * BadRequest and NotFound become search-specific errors, NoInternet keeps its kind, and any
     * other CustomError falls to Unexpected.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse = when (this) {
        is BadRequest,
        is NotFound,
        -> LocationSearchError.WrappedError(cause = this)

        is NoInternet -> ErrorResponse.NoInternet(cause = this)

        else -> ErrorResponse.Unexpected(cause = this)
    }
}
