package filterapi

import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.vendors.FiltersCitiesData
import net.wellavik.data.network.response.vendors.VendorsByNameResponse
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The directory calls of the filters screen: the cities matching a typed text and the vendors
 * matching a typed name (on base_url_vendors, beside data.vendor.DirectoryService).
 */
interface FilterService {

    @GET("directory/filters/cities")
    fun getCities(@Query("searchText") query: String): Single<FiltersCitiesData>

    @GET("directory/search")
    fun getVendorsByName(@QueryMap query: Map<String, @JvmSuppressWildcards Any>): Single<VendorsByNameResponse>
}
