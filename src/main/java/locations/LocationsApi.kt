package locations

import com.bravatec.android.lib.base.classes.PojoResult
import mn.t_2
import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model.RemoteCityEntity
import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model.RemoteCountryEntity
import ot0.d0_2

/**
 * Each call returns the raw response wrapper. LocationsRetrofitDataSource turns it into a Result
 * and unwraps PojoResult.
 */
internal interface LocationsApi {

    @st0.f_2("cities/search")
    fun searchCities(
        @st0.t_2("searchText") searchText: String,
        @st0.t_2("idPais") countryId: String
    ): t_2<d0_2<PojoResult<List<RemoteCityEntity>>>>

    @st0.f_2("countries/all")
    fun getCountries(): t_2<d0_2<PojoResult<List<RemoteCountryEntity>>>>
}
