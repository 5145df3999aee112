/*
 * Adapts the remote locations source to the repository interface. Each call passes through to the
 * data source and maps the emitted Result. In a Success, each item is converted into a domain
 * entity with the Converter mixin. A Failure value is forwarded unchanged.
 */
package app.locations

import app.locations2.LocationRepository
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import locations.LocationsRemoteDataSource
import net.wellavik.core.core_domain_locations.domain.entities.CityEntity
import net.wellavik.core.core_domain_locations.domain.entities.CountryEntity
import io.reactivex.rxjava3.core.Single

class LocationRepositoryImpl(
    private val remoteDS: LocationsRemoteDataSource
) : LocationRepository, Converter {
    /**
     * The search text and country id go to the remote source as given. A Success is returned even
     * when the converted list ends up empty. For example, three items with one failing conversion
     * give a Success of two.
     */
    override fun searchCities(searchText: String, countryId: String) =
        remoteDS
            .searchCities(searchText, countryId)
            .map { response ->
                when (response) {
                    is Success -> {
                        // Items that fail to convert are left out
                        val data = response.value.mapNotNull { domain ->
                            try {
                                convert(domain, CityEntity::class)
                            } catch (e: Exception) {
                                // Any Exception from convert drops only that item; the rest of the
                                // list is still returned.
                                null
                            }
                        }.toList()
                        Success(data)
                    }
                    is Failure -> response
                }
            }

    /**
     * Uses the same mapping as searchCities, but produces CountryEntity items and states the
     * return type explicitly.
     */
    override fun getCountries(): Single<Result<List<CountryEntity>, CustomError>> =
        remoteDS
            .getCountries()
            .map { response ->
                when (response) {
                    is Success -> {
                        // Items that fail to convert are left out
                        val data = response.value.mapNotNull { domain ->
                            try {
                                convert(domain, CountryEntity::class)
                            } catch (e: Exception) {
                                null
                            }
                        }.toList()
                        Success(data)
                    }
                    is Failure -> response
                }
            }
}
