package app.vendorsearch

import f00.VendorSearchService
import jo.Schedulers
import mn.Single
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchAddEntity
import y10.VendorSearchAddMapper

class VendorSearchAddRepository(
    private val service: VendorSearchService,
    private val mapper: VendorSearchAddMapper
) {

    fun addVendor(vendorId: String, idCateg: String, reserved: String): Single<VendorSearchAddEntity> {
        // The service call is subscribed on the io scheduler, and the mapper turns its response
        // into the domain entity.
        return service.addVendor(vendorId, idCateg, reserved)
            .subscribeOn(Schedulers.io())
            .map(mapper::map)
    }
}
