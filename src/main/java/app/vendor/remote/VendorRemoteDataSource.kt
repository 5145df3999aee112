/*
 * Contract for the remote vendor calls: search, categories, message and favourite groups,
 * metadata, filters, cities, suggestions, adding a vendor and reporting an event. Every method
 * returns a Single that yields a Result, which holds either the payload or a CustomError. Ten
 * methods wrap their payload in RemotePojoTrackingResponse. getVendorCategories,
 * reportVendorEvent, addVendor and searchVendorsByCategory return the bare entity or a Boolean
 * instead.
 */
package app.vendor.remote

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteFilterGroupEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemotePojoTrackingResponse
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteProviderEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorAddedEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorResponseEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorCategoryEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorMetadataEntity

interface VendorRemoteDataSource {
    /**
     * Both filters may be null, and the result wraps the vendor list in the tracking response.
     */
    fun searchVendors(
        sectorId: String?,
        searchText: String?,
    ): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.Vendor>>, CustomError>>

    fun getVendorCategories(): Single<Result<List<RemoteVendorCategoryEntity>, CustomError>>

    fun getVendorCategoriesWithTracking(): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.VendorCategory>>, CustomError>>

    fun getMessageGroups(): Single<Result<RemotePojoTrackingResponse<RemoteProviderEntity.MessageGroup>, CustomError>>

    /**
     * Success carries true for any successful status, and the response body is not part of the
     * result.
     */
    fun reportVendorEvent(
        vendorId: String,
        reducedUrl: String,
        sectorId: String?,
        type: String?,
    ): Single<Result<Boolean, CustomError>>

    /**
     * The query map is handed on unchanged to the directory service.
     */
    fun getVendorMetadata(query: Map<String, Any>): Single<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>, CustomError>>

    fun getFavouriteGroups(): Single<Result<RemotePojoTrackingResponse<RemoteProviderEntity.FavouriteGroup>, CustomError>>

    fun getFilteredVendorMetadata(
        faqs: Iterable<Any>?,
        availability: Iterable<Any>?,
        prices: Iterable<Any>?,
        capacity: Iterable<Any>?,
        attributes: Iterable<Any>?,
        query: Map<String, Any>,
    ): Single<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>, CustomError>>

    /**
     * isBroadSearch is an Int, so callers pass a number rather than a Boolean, and it is forwarded
     * as is.
     */
    fun getFilterGroups(
        sectorId: String?,
        groupId: String?,
        townId: String?,
        regionId: String?,
        provinceId: String?,
        geoZoneId: String?,
        isBroadSearch: Int,
    ): Single<Result<RemotePojoTrackingResponse<List<RemoteFilterGroupEntity>>, CustomError>>

    fun getCities(
        countryId: Int?,
        searchText: String?,
        userId: String?,
    ): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.City>>, CustomError>>

    fun getSuggestions(searchText: String?): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.Suggest>>, CustomError>>

    /**
     * hired is sent as the string "1" or "0", and any failure comes back as BadRequest.
     */
    fun addVendor(
        vendorId: String,
        categoryId: String,
        hired: Boolean,
    ): Single<Result<RemoteSearchVendorAddedEntity, CustomError>>

    /**
     * Unlike most methods here, both arguments are non-null and the result is not a tracking
     * response.
     */
    fun searchVendorsByCategory(
        searchText: String,
        categoryId: String,
    ): Single<Result<RemoteSearchVendorResponseEntity, CustomError>>

    /**
     * All three arguments may be null and are forwarded, but the implementation passes url before
     * page.
     */
    fun getVendorMetadataPage(
        page: Int?,
        url: String?,
        geoPreferencesId: String?,
    ): Single<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>, CustomError>>
}
