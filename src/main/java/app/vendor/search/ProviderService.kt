/*
 * Contract for vendor-directory lookups: vendor, city, category, message, favourite and suggestion
 * groups, filters, a vendor URL check and vendor metadata. Every member returns an RxJava Single
 * carrying a Result whose failure side is CustomError. Errors therefore arrive as values that
 * callers map, as the guest repositories in this document do with their own sources.
 */
package app.vendor.search

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_vendor.domain.entities.ProviderEntity
import net.wellavik.core.core_domain_vendor.domain.entities.VendorMetadataEntity
import app.guest.model.CityQuery
import app.guest.model.FilterQuery
import app.guest.model.GuestSiteInfo

interface ProviderService {

    /**
     * Both the sector id and the search text may be null.
     */
    fun getVendorGroup(sectorId: String?, searchText: String?): Single<Result<ProviderEntity.VendorGroup, CustomError>>

    fun getCityGroup(input: CityQuery): Single<Result<ProviderEntity.CityGroup, CustomError>>

    fun getVendorCategoryGroup(): Single<Result<ProviderEntity.VendorCategoryGroup, CustomError>>

    fun getMessageGroup(): Single<Result<ProviderEntity.MessageGroup, CustomError>>

    /**
     * Returns a Boolean answer for a reduced URL against a vendor id. The sector and type may be
     * null.
     */
    fun checkVendorUrl(
        vendorId: String,
        reducedUrl: String,
        sectorId: String?,
        type: String?,
    ): Single<Result<Boolean, CustomError>>

    /**
     * The query is a loose map of parameters, so its keys and value types are not checked here.
     */
    fun getVendorMetadata(query: Map<String, Any>): Single<Result<VendorMetadataEntity, CustomError>>

    fun getFavouriteGroup(): Single<Result<ProviderEntity.FavouriteGroup, CustomError>>

    /**
     * Produces the same metadata result as getVendorMetadata, but the caller also passes each
     * section as an iterable that may be null, alongside the query map.
     */
    fun buildVendorMetadata(
        faqs: Iterable<Any>?,
        availability: Iterable<Any>?,
        prices: Iterable<Any>?,
        capacity: Iterable<Any>?,
        attributes: Iterable<Any>?,
        query: Map<String, Any>,
    ): Single<Result<VendorMetadataEntity, CustomError>>

    /**
     * Obtains metadata from a GuestSiteInfo input rather than from a raw query map.
     */
    fun getVendorMetadataFor(input: GuestSiteInfo): Single<Result<VendorMetadataEntity, CustomError>>

    fun getSuggestGroup(searchText: String?): Single<Result<ProviderEntity.SuggestGroup, CustomError>>

    fun getFilters(input: FilterQuery): Single<Result<ProviderEntity.Filters, CustomError>>
}
