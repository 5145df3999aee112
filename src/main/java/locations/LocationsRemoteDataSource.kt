/*
 * Contract for remote city search and the country list; each call emits a Result holding either
 * the remote entities or a CustomError.
 */
package locations

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model.RemoteCityEntity
import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model.RemoteCountryEntity

interface LocationsRemoteDataSource {

    fun searchCities(
        searchText: String,
        countryId: String
    ): Single<Result<List<RemoteCityEntity>, CustomError>>

    fun getCountries(): Single<Result<List<RemoteCountryEntity>, CustomError>>
}
