package app.vendorsearch

import f00.VendorSearchService
import jo.Schedulers
import mn.Single
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchEntity
import y10.VendorSearchMapper

class VendorSearchRepository(
    private val service: VendorSearchService,
    private val mapper: VendorSearchMapper
) {

    fun search(searchText: String, categoryId: String): Single<VendorSearchEntity> {
        // The search request is subscribed on the io scheduler, and the result is mapped into the
        // domain entity.
        return service.search(searchText, categoryId)
            .subscribeOn(Schedulers.io())
            .map(mapper::map)
    }
}
