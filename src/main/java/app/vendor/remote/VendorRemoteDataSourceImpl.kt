/*
 * Implements the vendor remote calls over HTTP services built from the injected client. A
 * directory service handles most calls, a search service handles adding and category search, and a
 * checklist service handles plain categories. Each method first builds the service request Single.
 * A helper then checks connectivity once, at call time, and either maps each Response into a
 * Result or returns NoInternet at once. Responses pass through a general body check, a
 * tracking-response check that also reads a body-level error, or an empty-body check that yields
 * true; addVendor and searchVendorsByCategory skip connectivity and use their own mappers.
 */
package app.vendor.remote

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.PojoResponse
import com.bravatec.android.lib.base.classes.PojoResults
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.extensions.httpCodeToError
import com.bravatec.android.lib.http_client.client.HttpClient
import data.vendor.ChecklistService
import data.vendor.DirectoryService
import data.vendor.VendorSearchService
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteFilterGroupEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemotePojoTrackingResponse
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteProviderEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorAddedEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorResponseEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorCategoryEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorMetadataEntity
import retrofit2.Response

/**
 * vendorsApiUrl is Lazy, so its value is read only when the directory service is first needed.
 * isInternetAvailable is called anew by each request that goes through a connectivity helper.
 */
class VendorRemoteDataSourceImpl(
    private val httpClient: HttpClient,
    private val coreApiUrl: String,
    private val toolsApiUrl: String,
    private val vendorsApiUrl: Lazy<String>,
    private val isInternetAvailable: () -> Boolean,
) : VendorRemoteDataSource {

    /**
     * Built once on first access and reused by every directory call. The core and tools services,
     * by contrast, are created through httpClient on each call.
     */
    private val vendorsApi: Lazy<DirectoryService> = lazy {
        httpClient.create(DirectoryService::class.java, vendorsApiUrl.value)
    }

    private fun createCoreApi(): VendorSearchService {
        return httpClient.create(VendorSearchService::class.java, coreApiUrl)
    }

    private fun getVendorsApi(): DirectoryService = vendorsApi.value

    private fun createToolsApi(): ChecklistService {
        return httpClient.create(ChecklistService::class.java, toolsApiUrl)
    }

    /**
     * For search results, a successful response yields body.results. A missing body or any failing
     * status becomes NotFound, and in the failing case the error body text is attached whatever
     * the status code.
     */
    private object VendorSearchResponseMapper {
        operator fun invoke(response: Response<PojoResults<RemoteSearchVendorResponseEntity>>): Result<RemoteSearchVendorResponseEntity, CustomError> =
            if (response.isSuccessful) {
                response.body()?.let { Success(it.results) } ?: Failure(NotFound())
            } else {
                Failure(NotFound(throwable = Throwable(response.errorBody()?.string())))
            }
    }

    /**
     * Same shape as the search mapper, but here the whole body is the result, and both a missing
     * body and a failing status map to BadRequest.
     */
    private object VendorAddedResponseMapper {
        operator fun invoke(response: Response<RemoteSearchVendorAddedEntity>): Result<RemoteSearchVendorAddedEntity, CustomError> =
            if (response.isSuccessful) {
                response.body()?.let {
                    Success(it)
                } ?: Failure(BadRequest())
            } else {
                Failure(BadRequest(throwable = Throwable(response.errorBody()?.string())))
            }
    }

    /**
     * isInternetAvailable() runs right here, when the request method is called, not at
     * subscription, so a stored Single keeps the answer from that moment. The caller has already
     * built the request Single either way.
     */
    private fun <T> mapWithConnectivity(single: Single<Response<T>>): Single<Result<T, CustomError>> {
        return if (isInternetAvailable()) single.map(::toResult) else Single.just(Failure(NoInternet()))
    }

    private fun <T> mapPojoWithConnectivity(single: Single<Response<RemotePojoTrackingResponse<T>>>): Single<Result<RemotePojoTrackingResponse<T>, CustomError>> {
        return if (isInternetAvailable()) single.map(::toPojoResult) else Single.just(Failure(NoInternet()))
    }

    private fun mapEmptyWithConnectivity(single: Single<Response<Void>>): Single<Result<Boolean, CustomError>> {
        return if (isInternetAvailable()) single.map(::toEmptyResult) else Single.just(Failure(NoInternet()))
    }

    /**
     * This never yields Success(false): any successful status, with or without a body, gives true.
     * Other statuses go through httpCodeToError with the error body text as the throwable message.
     */
    private fun toEmptyResult(response: Response<Void>): Result<Boolean, CustomError> {
        return if (response.isSuccessful) {
            Success(true)
        } else {
            val error = response.code().httpCodeToError(Throwable(response.errorBody()?.string()))
            Failure(error)
        }
    }

    /**
     * A 2xx with no body, such as a 204, becomes NotFound rather than Success. Other statuses map
     * by code through httpCodeToError, carrying the error body text.
     */
    private fun <T> toResult(response: Response<T>): Result<T, CustomError> {
        return if (response.isSuccessful) {
            response.body()?.let {
                Success(it)
            } ?: Failure(NotFound())
        } else {
            val error = response.code().httpCodeToError(Throwable(response.errorBody()?.string()))
            Failure(error)
        }
    }

    /**
     * Checks run in order: status, missing body, body-level error, missing response. Each check
     * throws, and the catch maps whatever was thrown through response.code(). So a body-level error
     * with a passing status still goes through httpCodeToError.
     */
    private fun <T> toPojoResult(response: Response<RemotePojoTrackingResponse<T>>): Result<RemotePojoTrackingResponse<T>, CustomError> =
        try {
            if (response.isSuccessful.not()) throw Exception(response.errorBody()?.string())
            val body = response.body() ?: throw NotFound()
            // For example, status 200 with a body.error whose message is null throws
            // Exception("Unexpected error"), which the catch maps as httpCodeToError(200, e).
            body.error?.let { error ->
                throw Exception(error.message ?: "Unexpected error")
            }
            // The thrown NotFound is caught below, so the returned error is chosen from the status
            // code and the NotFound is only the argument handed to httpCodeToError.
            if (body.response == null) throw NotFound()

            Success(body)
        } catch (e: Exception) {
            Failure(response.code().httpCodeToError(e))
        }

    /**
     * Unwraps the payload from a PojoResponse on success. A Failure is passed on unchanged, and
     * the cast lets the same Failure stand for the new result type.
     */
    private fun <T> Result<PojoResponse<T>, CustomError>.toFinalResult(): Result<T, CustomError> {
        return when (this) {
            is Success -> Success(this.value.response)
            is Failure -> this as Failure
        }
    }

    override fun searchVendors(
        sectorId: String?,
        searchText: String?,
    ): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.Vendor>>, CustomError>> {
        return mapPojoWithConnectivity(getVendorsApi().searchDirectory(sectorId, searchText))
    }

    override fun getVendorCategories(): Single<Result<List<RemoteVendorCategoryEntity>, CustomError>> {
        // Uses the tools service and the plain converter, then unwraps. Unlike the tracking calls,
        // no body-level error is checked here.
        return mapWithConnectivity(createToolsApi().getVendorCategories()).map { it.toFinalResult() }
    }

    override fun getVendorCategoriesWithTracking(): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.VendorCategory>>, CustomError>> {
        return mapPojoWithConnectivity(getVendorsApi().getCategories())
    }

    override fun getMessageGroups(): Single<Result<RemotePojoTrackingResponse<RemoteProviderEntity.MessageGroup>, CustomError>> {
        return mapPojoWithConnectivity(getVendorsApi().getMessages())
    }

    override fun reportVendorEvent(
        vendorId: String,
        reducedUrl: String,
        sectorId: String?,
        type: String?,
    ): Single<Result<Boolean, CustomError>> {
        // Calls the directory service's addFavorite with the four arguments in order. Only the
        // status matters, because toEmptyResult ignores the body.
        return mapEmptyWithConnectivity(getVendorsApi().addFavorite(vendorId, reducedUrl, sectorId, type))
    }

    override fun getVendorMetadata(
        query: Map<String, Any>,
    ): Single<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>, CustomError>> {
        return mapPojoWithConnectivity(getVendorsApi().searchByQuery(query))
    }

    override fun getFavouriteGroups(): Single<Result<RemotePojoTrackingResponse<RemoteProviderEntity.FavouriteGroup>, CustomError>> {
        return mapPojoWithConnectivity(getVendorsApi().getFavourites())
    }

    override fun getFilteredVendorMetadata(
        faqs: Iterable<Any>?,
        availability: Iterable<Any>?,
        prices: Iterable<Any>?,
        capacity: Iterable<Any>?,
        attributes: Iterable<Any>?,
        query: Map<String, Any>,
    ): Single<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>, CustomError>> {
        // The five filter lists go through as given, nulls included, and nothing is merged into
        // query here.
        return mapPojoWithConnectivity(
            getVendorsApi().searchWithFilters(
                faqs,
                availability,
                prices,
                capacity,
                attributes,
                query,
            ),
        )
    }

    override fun getFilterGroups(
        sectorId: String?,
        groupId: String?,
        townId: String?,
        regionId: String?,
        provinceId: String?,
        geoZoneId: String?,
        isBroadSearch: Int,
    ): Single<Result<RemotePojoTrackingResponse<List<RemoteFilterGroupEntity>>, CustomError>> {
        return mapPojoWithConnectivity(
            getVendorsApi().getFilters(sectorId, groupId, townId, regionId, provinceId, geoZoneId, isBroadSearch),
        )
    }

    override fun getCities(
        countryId: Int?,
        searchText: String?,
        userId: String?,
    ): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.City>>, CustomError>> {
        return mapPojoWithConnectivity(getVendorsApi().getFilterCities(countryId, searchText, userId))
    }

    override fun getSuggestions(searchText: String?): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.Suggest>>, CustomError>> {
        return mapPojoWithConnectivity(getVendorsApi().suggest(searchText))
    }

    override fun addVendor(
        vendorId: String,
        categoryId: String,
        hired: Boolean,
    ): Single<Result<RemoteSearchVendorAddedEntity, CustomError>> {
        // For example, hired = true sends "1" as the favourite flag, and false sends "0".
        val isFavorite = if (hired) "1" else "0"
        // There is no connectivity check here: the request goes straight to a core service created
        // for this call, and VendorAddedResponseMapper turns any failure into BadRequest.
        return createCoreApi().addVendor(vendorId, categoryId, isFavorite).map(VendorAddedResponseMapper::invoke)
    }

    override fun searchVendorsByCategory(
        searchText: String,
        categoryId: String,
    ): Single<Result<RemoteSearchVendorResponseEntity, CustomError>> {
        // This also skips the connectivity check, and every failure, whatever the status, comes
        // back as NotFound from VendorSearchResponseMapper.
        return createCoreApi().searchVendors(searchText, categoryId).map(VendorSearchResponseMapper::invoke)
    }

    override fun getVendorMetadataPage(
        page: Int?,
        url: String?,
        geoPreferencesId: String?,
    ): Single<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>, CustomError>> {
        // The service takes url before page, the reverse of this method's parameter order.
        return mapPojoWithConnectivity(getVendorsApi().searchByUrl(url, page, geoPreferencesId))
    }
}
