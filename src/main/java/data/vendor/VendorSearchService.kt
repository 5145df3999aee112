/*
 * Declares Retrofit calls to search vendors by text within a category and to add a vendor, each
 * wrapped in a Single of the raw Response.
 */
package data.vendor

import com.bravatec.android.lib.base.classes.PojoResults
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorAddedEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorResponseEntity
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Low-level Retrofit interface for vendor search & add endpoints.
 */
interface VendorSearchService {
    /**
     * Both query values are non-null, so both are always sent.
     */
    @GET("tools/main/vendors/search")
    fun searchVendors(
        @Query("search") searchText: String,
        @Query("idCateg") categoryId: String
    ): Single<Response<PojoResults<RemoteSearchVendorResponseEntity>>>

    /**
     * A POST that carries its three values in the query string rather than in a body.
     */
    @POST("tools/main/vendors/add")
    fun addVendor(
        @Query("vendorId") vendorId: String,
        @Query("idCateg") categoryId: String,
        @Query("reserved") hired: String
    ): Single<Response<RemoteSearchVendorAddedEntity>>
}
