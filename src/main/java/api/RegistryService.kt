/*
 * Fetches the tools/main registry card as bare RegistryData, without a wrapper.
 */
package api

import io.reactivex.rxjava3.core.Single
import registrymodel.RegistryData
import retrofit2.http.GET

interface RegistryService {
    @GET("tools/main/registry")
    fun getRegistryData(): Single<RegistryData>
}
