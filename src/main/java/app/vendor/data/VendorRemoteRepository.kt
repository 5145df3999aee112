/*
 * Turns the remote data source's Single<Result> replies into domain entities for the
 * ProviderService contract. Each method makes one remote call and maps its Result: a Failure
 * passes through untouched. A Success is converted in one of two ways: as a list of items wrapped
 * in a group entity together with tracking info, or as a single payload whose trackingInfo is set
 * afterwards. The two private helpers throw when data is missing or cannot be converted. Each
 * caller catches any exception in its Success branch and emits Failure(Unexpected), so no
 * exception escapes into the Single.
 */
package app.vendor.data

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.extensions.toInt
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemotePojoTrackingResponse
import net.wellavik.core.core_domain_vendor.domain.entities.FilterGroupEntity
import net.wellavik.core.core_domain_vendor.domain.entities.ProviderEntity
import net.wellavik.core.core_domain_vendor.domain.entities.VendorMetadataEntity
import app.guest.model.CityQuery
import app.guest.model.FilterQuery
import app.guest.model.GuestSiteInfo
import app.vendor.remote.VendorRemoteDataSource
import app.vendor.search.ProviderService

/**
 * remoteDS is the only state the class holds; convert used by the helpers comes from the Converter
 * interface the class implements.
 */
class VendorRemoteRepository(val remoteDS: VendorRemoteDataSource) : ProviderService, Converter {
    // Converts the response payload; a missing payload is a bad request, a failed conversion is unexpected.
    private fun <T : Any> RemotePojoTrackingResponse<*>.convertPayload(type: KClass<T>): T = response?.results?.let { results ->
        try {
            // The converted object is the results field only, not the whole response, so tracking
            // info must be attached separately by the caller.
            convert(results, type)
        } catch (e: Exception) {
            throw Unexpected(cause = e)
        }
    } ?: throw BadRequest(message = "Entity not found")
    // Converts every item of the list; a missing list is reported as not found.
    private fun <T : Any> List<Any>?.convertItems(type: KClass<T>): List<T> = this?.let { results ->
        try {
            // map stops at the first item whose conversion throws, so one bad item fails the whole
            // list instead of being skipped.
            results.map { convert(it, type) }
        } catch (e: Exception) {
            throw BadRequest(cause = e)
        }
    } ?: throw NotFound("items not found")
    /**
     * List-shaped calls like this one build the group from converted items plus tracking info
     * taken from the same response.
     */
    override fun getVendorGroup(sectorId: String?, searchText: String?): Single<Result<ProviderEntity.VendorGroup, CustomError>> =
        remoteDS.searchVendors(sectorId, searchText)
        .map { result ->
            when (result) {
                is Success -> try {
                    Success(result.value.response.run {
                        // If response is null, this?.results is null and convertItems throws
                        // NotFound. If only trackingInfo is null, the group is still built, with
                        // null tracking.
                        ProviderEntity.VendorGroup(this?.results.convertItems(ProviderEntity.Vendor::class) ,this?.trackingInfo?.toJsonElement)
                    })
                } catch (e: Exception) {
                    // This also catches the NotFound and BadRequest thrown by the helpers, so
                    // callers receive them wrapped as Unexpected with the original as cause.
                    Failure(Unexpected(cause = e))
                }
                is Failure -> result
            }
        }
    override fun getCityGroup(input: CityQuery): Single<Result<ProviderEntity.CityGroup, CustomError>> = remoteDS.run {
        // The query fields go to the remote call positionally, in the order countryId, searchText,
        // userId.
        getCities(input.countryId, input.searchText, input.userId)
        .map { result ->
            when (result) {
                is Success -> try {
                    Success(result.value.response.run {
                        // Same shape as getVendorGroup, converting each item to
                        // ProviderEntity.City.
                        ProviderEntity.CityGroup(this?.results.convertItems(ProviderEntity.City::class) ,this?.trackingInfo?.toJsonElement)
                    })
                } catch (e: Exception) {
                    Failure(Unexpected(cause = e))
                }
                is Failure -> result
            }
        }
    }
    override fun getVendorCategoryGroup(): Single<Result<ProviderEntity.VendorCategoryGroup, CustomError>> =
            remoteDS.getVendorCategoriesWithTracking().map { result ->
                when (result) {
                    is Success -> try {
                        Success(result.value.response.run {
                            // Same list conversion, here to ProviderEntity.VendorCategory, for a
                            // call that takes no arguments.
                            ProviderEntity.VendorCategoryGroup(this?.results.convertItems(ProviderEntity.VendorCategory::class) ,this?.trackingInfo?.toJsonElement)
                        })
                    } catch (e: Exception) {
                        Failure(Unexpected(cause = e))
                    }
                    is Failure -> result
                }
            }
    /**
     * Single-payload calls like this one convert the results object directly and then attach
     * tracking info to it.
     */
    override fun getMessageGroup(): Single<Result<ProviderEntity.MessageGroup, CustomError>> =
        remoteDS.getMessageGroups()
        .map { result ->
            when (result) {
                is Success -> try {
                    // apply runs only after convertPayload succeeds; a missing payload throws
                    // BadRequest before trackingInfo is touched.
                    Success(result.value.convertPayload(ProviderEntity.MessageGroup::class)
                    .apply {
                        // Tracking info is read from the raw response rather than the converted
                        // results, and it replaces whatever value conversion left in trackingInfo.
                        trackingInfo = result.value.response?.trackingInfo?.toJsonElement
                    })
                } catch (e: Exception) {
                    Failure(Unexpected(cause = e))
                }
                is Failure -> result
            }
        }
    /**
     * The only method that returns the remote Single unchanged, with no conversion or exception
     * wrapping.
     */
    override fun checkVendorUrl(vendorId: String, reducedUrl: String, sectorId: String?, type: String?): Single<Result<Boolean, CustomError>> =
        remoteDS.reportVendorEvent(vendorId, reducedUrl, sectorId, type)
    /**
     * The query map is forwarded as is; the reply is converted to VendorMetadataEntity with the
     * same payload path as getMessageGroup.
     */
    override fun getVendorMetadata(query: Map<String, Any>): Single<Result<VendorMetadataEntity, CustomError>> =
        remoteDS.getVendorMetadata(query)
        .map { result ->
            when (result) {
                is Success -> try {
                    Success(result.value.convertPayload(VendorMetadataEntity::class)
                    .apply {
                        trackingInfo = result.value.response?.trackingInfo?.toJsonElement
                    })
                } catch (e: Exception) {
                    Failure(Unexpected(cause = e))
                }
                is Failure -> result
            }
        }
    override fun getFavouriteGroup(): Single<Result<ProviderEntity.FavouriteGroup, CustomError>> =
        remoteDS.getFavouriteGroups()
        .map { result ->
            when (result) {
                is Success -> try {
                    // Same payload conversion, targeting ProviderEntity.FavouriteGroup.
                    Success(result.value.convertPayload(ProviderEntity.FavouriteGroup::class)
                    .apply {
                        trackingInfo = result.value.response?.trackingInfo?.toJsonElement
                    })
                } catch (e: Exception) {
                    Failure(Unexpected(cause = e))
                }
                is Failure -> result
            }
        }
    /**
     * The five iterables are forwarded positionally in the same order, nulls included, so the
     * parameter order here must match getFilteredVendorMetadata.
     */
    override fun buildVendorMetadata(
        faqs: Iterable<Any>?,
        availability: Iterable<Any>?,
        prices: Iterable<Any>?,
        capacity: Iterable<Any>?,
        attributes: Iterable<Any>?,
        query: Map<String, Any>): Single<Result<VendorMetadataEntity, CustomError>> =
        remoteDS.getFilteredVendorMetadata(faqs, availability, prices, capacity, attributes, query)
        .map { result ->
            when (result) {
                is Success -> try {
                    // Produces the same VendorMetadataEntity type as getVendorMetadata, so callers
                    // cannot tell from the result which call filled it.
                    Success(result.value.convertPayload(VendorMetadataEntity::class)
                    .apply {
                        trackingInfo = result.value.response?.trackingInfo?.toJsonElement
                    })
                } catch (e: Exception) {
                    Failure(Unexpected(cause = e))
                }
                is Failure -> result
            }
        }
    override fun getVendorMetadataFor(input: GuestSiteInfo): Single<Result<VendorMetadataEntity, CustomError>> =
        remoteDS.run {
        // Only number, label and title from GuestSiteInfo are sent, in that order.
        getVendorMetadataPage(input.number, input.label, input.title)
        .map { result ->
            when (result) {
                is Success -> try {
                    Success(result.value.convertPayload(VendorMetadataEntity::class)
                    .apply {
                        // As in the other payload methods, trackingInfo is null when the response
                        // or its tracking data is absent.
                        trackingInfo = result.value.response?.trackingInfo?.toJsonElement
                    })
                } catch (e: Exception) {
                    Failure(Unexpected(cause = e))
                }
                is Failure -> result
            }
        }
    }
    override fun getSuggestGroup(searchText: String?): Single<Result<ProviderEntity.SuggestGroup, CustomError>> =
    remoteDS.getSuggestions(searchText)
        .map { result ->
            when (result) {
                is Success -> try {
                    Success(result.value.response.run {
                        // Each result item is converted to ProviderEntity.Suggest; a null
                        // searchText is forwarded as null to the remote call.
                        ProviderEntity.SuggestGroup(this?.results.convertItems(ProviderEntity.Suggest::class) ,this?.trackingInfo?.toJsonElement)
                    })
                } catch (e: Exception) {
                    Failure(Unexpected(cause = e))
                }
                is Failure -> result
            }
        }
    override fun getFilters(input: FilterQuery): Single<Result<ProviderEntity.Filters, CustomError>> = remoteDS.run {
        // Named arguments map each FilterQuery field by name; isBroadSearch is passed through the
        // library toInt extension rather than as is.
        getFilterGroups(
            sectorId = input.sectorId,
            groupId = input.groupId,
            townId = input.townId,
            regionId = input.regionId,
            provinceId = input.provinceId,
            geoZoneId = input.geoZoneId,
            isBroadSearch = input.isBroadSearch.toInt)
       .map { result ->
            when (result) {
                is Success -> try {
                    Success(result.value.response.run {
                        // Items convert to FilterGroupEntity, a separate domain type, but are
                        // still wrapped with tracking info like the other list methods.
                        ProviderEntity.Filters(this?.results.convertItems(FilterGroupEntity::class) ,this?.trackingInfo?.toJsonElement)
                    })
                } catch (e: Exception) {
                    // A missing results list here also ends as Failure(Unexpected), wrapping the
                    // NotFound thrown by convertItems.
                    Failure(Unexpected(cause = e))
                }
                is Failure -> result
            }
        }
    }
}
