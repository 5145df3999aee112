/*
 * Declares the internal contract for fetching locations: the country list, and the cities matching
 * search text within one country id, each delivered once through an RxJava Single of Result.
 */
package app.locations2

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_locations.domain.entities.CityEntity
import net.wellavik.core.core_domain_locations.domain.entities.CountryEntity

internal interface LocationRepository {

    fun getCountries(): Single<Result<List<CountryEntity>, CustomError>>
    fun searchCities(searchText: String, countryId: String): Single<Result<List<CityEntity>, CustomError>>

}
