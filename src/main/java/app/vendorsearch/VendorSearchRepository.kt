/*
 * Searches vendors by text and category and maps the response into a domain entity.
 */
package app.vendorsearch

import data.vendor.VendorSearchService
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Single
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchEntity
import vendormapping.VendorSearchMapper

class VendorSearchRepository(
    private val service: VendorSearchService,
    private val mapper: VendorSearchMapper
) {

    /**
     * The request and the mapping run on the IO scheduler. The subscriber picks its own
     * observation thread, and errors skip the mapper.
     */
    fun search(searchText: String, categoryId: String): Single<VendorSearchEntity> {
        return service.searchVendors(searchText, categoryId)
            .subscribeOn(Schedulers.io())
            .map(mapper::map)
    }
}
