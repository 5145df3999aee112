/*
 * Declares the locations HTTP endpoints for Retrofit. Paths are relative to the base URL given
 * when the interface is created, and each call returns the raw Response so its status and error
 * body can be inspected.
 */
package locations

import com.bravatec.android.lib.base.classes.PojoResult
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model.RemoteCityEntity
import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model.RemoteCountryEntity
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

internal interface LocationsApi {

    @GET("cities/search")
    fun searchCities(
        @Query("searchText") searchText: String,
        @Query("idPais") countryId: String
    ): Single<Response<PojoResult<List<RemoteCityEntity>>>>

    @GET("countries/all")
    fun getCountries(): Single<Response<PojoResult<List<RemoteCountryEntity>>>>
}
