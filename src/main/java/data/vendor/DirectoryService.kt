/*
 * Declares the Retrofit calls for the directory: four variants of one search path, suggestions,
 * categories, favourites, filters, messages, cities and adding a favourite. Each returns a Single
 * of the raw Response, so HTTP error statuses arrive as values the caller must inspect, while
 * network failures surface as Single errors.
 */
package data.vendor

import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteFilterGroupEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemotePojoTrackingResponse
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteProviderEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorMetadataEntity
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Low-level Retrofit interface for the Directory API.
 * All methods return raw Retrofit Response wrappers.
 */
interface DirectoryService {

    /**
     * Retrofit leaves out a query parameter whose value is null, so either argument may be skipped
     * to search by sector only or by text only.
     */
    @GET("directory/search")
    fun searchDirectory(
        @Query("id_sector") sectorId: String?,
        @Query("txtStrSearch") searchText: String?
    ): Single<Response<RemotePojoTrackingResponse<List<RemoteProviderEntity.Vendor>>>>

    /**
     * Same path as searchDirectory, but every map entry becomes a query parameter, and the body is
     * parsed as metadata instead of a vendor list.
     */
    @GET("directory/search")
    fun searchByQuery(
        @QueryMap query: Map<String, @JvmSuppressWildcards Any>
    ): Single<Response<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>>>

    /**
     * Each iterable adds one bracketed parameter per element, so faqs of [3, 7] gives
     * faqs[]=3&faqs[]=7. A null iterable is omitted, and the map supplies the remaining
     * parameters.
     */
    @GET("directory/search")
    fun searchWithFilters(
        @Query(value = "faqs[]") faqs: Iterable<@JvmSuppressWildcards Any>?,
        @Query(value = "dates[]") availability: Iterable<@JvmSuppressWildcards Any>?,
        @Query(value = "popularPriceRange[]") prices: Iterable<@JvmSuppressWildcards Any>?,
        @Query(value = "capacityRange[]") capacity: Iterable<@JvmSuppressWildcards Any>?,
        @Query(value = "attributes[]") attributes: Iterable<@JvmSuppressWildcards Any>?,
        @QueryMap query: Map<String, @JvmSuppressWildcards Any>
    ): Single<Response<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>>>

    /**
     * Searches by a URL string, with page number and geo preference sent only when non-null.
     */
    @GET("directory/search_url")
    fun searchByUrl(
        @Query("url") url: String?,
        @Query("NumPage") page: Int?,
        @Query("prefGeoIpId") geoPreferencesId: String?
    ): Single<Response<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>>>

    @GET("directory/suggest")
    fun suggest(
        @Query("query") searchText: String?
    ): Single<Response<RemotePojoTrackingResponse<List<RemoteProviderEntity.Suggest>>>>

    @GET("directory/categories")
    fun getCategories(): Single<Response<RemotePojoTrackingResponse<List<RemoteProviderEntity.VendorCategory>>>>

    @GET("directory/favourites")
    fun getFavourites(): Single<Response<RemotePojoTrackingResponse<RemoteProviderEntity.FavouriteGroup>>>

    /**
     * isBroadSearch is non-null, so it is always sent; the location identifiers are sent only when
     * non-null.
     */
    @GET("directory/filters")
    fun getFilters(
        @Query("sectorId") sectorId: String?,
        @Query("groupId") groupId: String?,
        @Query("id_poblacion") townId: String?,
        @Query("id_region") regionId: String?,
        @Query("id_provincia") provinceId: String?,
        @Query("geoZoneId") geoZoneId: String?,
        @Query("isBroadSearch") isBroadSearch: Int
    ): Single<Response<RemotePojoTrackingResponse<List<RemoteFilterGroupEntity>>>>

    /**
     * Sends the fields form-encoded in the POST body; the response body is read as Void.
     */
    @FormUrlEncoded
    @POST("directory/item/favorite")
    fun addFavorite(
        @Field("itemId") vendorId: String,
        @Field("reduced") reducedUrl: String,
        @Field("categoryId") sectorId: String?,
        @Field("type") type: String?
    ): Single<Response<Void>>

    @GET("directory/messages")
    fun getMessages(): Single<Response<RemotePojoTrackingResponse<RemoteProviderEntity.MessageGroup>>>

    @GET("directory/filters/cities")
    fun getFilterCities(
        @Query("countryId") countryId: Int?,
        @Query("searchText") searchText: String?,
        @Query("idUser") userId: String?
    ): Single<Response<RemotePojoTrackingResponse<List<RemoteProviderEntity.City>>>>
}
